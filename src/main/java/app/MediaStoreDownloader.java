/*
 * Runs on its own thread so the network and MediaStore work stay off the UI thread, and ends by
 * posting one message back to it. The caller must have set the activity's progressDialog before
 * start, since the posted step dismisses it. If a Downloads row with the same display name exists,
 * nothing is fetched; otherwise the URL's bytes are streamed into a new row.
 */
package app;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import sj.awesomeimages.ImageViewActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

// The Android 10+ download: saves the image in MediaStore Downloads, then tells the outcome.
public class MediaStoreDownloader extends Thread {
    public final ImageViewActivity activity;
    public final String url;
    public final String fileName;

    public MediaStoreDownloader(ImageViewActivity activity, String url, String fileName) {
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        String result;
        try {
            ContentResolver resolver = activity.getContentResolver();
            // Matches on display name only, so any earlier Downloads entry with this name counts
            // as already downloaded.
            Cursor cursor = resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Downloads.DISPLAY_NAME + " = ?", new String[]{fileName}, null);
            // A null cursor is treated as no match, so the download goes ahead.
            boolean exists = cursor != null && cursor.getCount() > 0;
            if (cursor != null) {
                cursor.close();
            }
            if (exists) {
                result = "Already Downloaded";
            } else {
                // The try-with-resources blocks close both streams even when insert or the copy
                // throws; any exception becomes the single "Something went wrong" message.
                try (InputStream input = new URL(url).openStream()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
                    values.put(MediaStore.Downloads.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                    Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                    try (OutputStream output = resolver.openOutputStream(uri)) {
                        // Copies in 8 KB chunks; read returns -1 only at end of stream, and count
                        // may be less than the buffer size.
                        byte[] data = new byte[8192];
                        int count;
                        while ((count = input.read(data)) != -1) {
                            output.write(data, 0, count);
                        }
                    }
                }
                result = "Downloaded at: " + Environment.DIRECTORY_DOWNLOADS + "/" + fileName;
            }
        } catch (Exception e) {
            result = "Something went wrong";
        }
        // The lambda needs an effectively final local, and result is assigned in several branches,
        // so it is copied here.
        String message = result;
        // Dialogs and toasts must be touched on the UI thread.
        activity.runOnUiThread(() -> {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        });
    }
}
