package app.gallery;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import sj.awesomeimages.ImageViewActivity;

//used to set on click on a particular image within the adapter
public class ImageClickListener implements View.OnClickListener {
    public final int position;//current position of the clicked view
    public final ImageAdapter adapter;//the adapter that holds the view

    public ImageClickListener(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        // The position is fixed when the listener is made at bind time, so it can go stale if the
        // list changes without a rebind.
        this.position = position;
    }
    @Override
    public void onClick(View v) {//if the view is clicked
        //opens an image view activity showing the clicked image.

        Intent imagefullscreen = new Intent(adapter.context, ImageViewActivity.class);
        if(adapter.isRemote){
            imagefullscreen.putExtra("image_url", adapter.remoteImages[position].getLargeImageUrl());
            imagefullscreen.putExtra("isurl",true);
            imagefullscreen.putExtra("id",adapter.remoteImages[position].getId());
        }
        else {
            // This SDK check must match the one in the adapter's getItemCount and onBindViewHolder
            // so the same list is indexed.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                // From Q on, the image is passed as a content URI string with its timestamp as the
                // id, not as a file path.
                imagefullscreen.putExtra("image_url_uri",adapter.localImages.get(position).uri.toString());
                imagefullscreen.putExtra("image_id",adapter.localImages.get(position).timestamp);
            }
            else imagefullscreen.putExtra("image_url",adapter.localFiles.get(position).getPath());
            imagefullscreen.putExtra("isurl",false);
        }

        // Starting from the adapter context needs that context to be an activity, or a new-task
        // flag.
        adapter.context.startActivity(imagefullscreen);

    }
}
