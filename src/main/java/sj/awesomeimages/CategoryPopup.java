/*
 * Built with the search text by MainActivity; Open turns that text into an ImagesActivity launch,
 * Cancel just closes the popup. The fields come from the two-argument constructor and are read
 * only when the fragment builds its dialog.
 */
package sj.awesomeimages;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Popup of the search box: offers the query as a category and opens its images.
 */
public class CategoryPopup extends DialogFragment {
    public MainActivity activity;
    public String query;

    // Needed by the fragment manager to recreate the popup.
    public CategoryPopup() {
    }

    public CategoryPopup(MainActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws if the fragment is not attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme);
        builder.setTitle(query);
        builder.setMessage("Open images of this category?");
        builder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String q;
                try {
                    // Encodes the query for the URL, for example "red cars" becomes "red+cars".
                    // UTF-8 must be supported by every Java platform, so the catch below is not
                    // expected to run.
                    q = URLEncoder.encode(query, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                Intent imagesIntent = new Intent(activity, ImagesActivity.class);
                // The category extra keeps the text as typed; only the URL gets the encoded form.
                imagesIntent.putExtra("category", query);
                imagesIntent.putExtra("url", "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&safesearch=true&q=" + q + "&image_type=photo&orientation=vertical&per_page=100");
                activity.startActivity(imagesIntent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel also fires any cancel listener, unlike dismiss.
                dialog.cancel();
            }
        });
        return builder.create();
    }
}
