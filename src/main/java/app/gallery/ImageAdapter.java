package app.gallery;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import app.model.ImageHit;
import app.model.MediaItem;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import sj.awesomeimages.R;

//class to inflate the thumbnail views for images to be viewed.

public class ImageAdapter extends RecyclerView.Adapter {
    //our viewholder class definition that extends the recyclerview .viewholder
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView thumbnail;
        public ImageViewHolder(View itemView){
            super(itemView);
            thumbnail=itemView.findViewById(R.id.image_thumbnail);
        }
    }
    public ImageHit[] remoteImages;          // images from the remote search
    public boolean isRemote;
    public ArrayList<File> localFiles;    // list of files

    public ArrayList<MediaItem> localImages;
    public Context context;
    //constructor that takes in the images to show and the context to inflate into.
    public ImageAdapter(   ImageHit[] allImages,                            //images from the remote search with the query string
                    ArrayList<File> allFiles,                        //list of local images
                    ArrayList<MediaItem> localImages,                //images located on local device
                    boolean isRemote,                               //true if the images come from the remote search
                    Context context) {
        // Only the list chosen by isRemote and the SDK level is read, so the others may be null.
        this.remoteImages = allImages;
        this.context = context;
        this.localFiles = allFiles;
        this.isRemote=isRemote;
        this.localImages = localImages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_thumbnail_layout, parent, false);

        // Return a new holder instance
        return new ImageViewHolder(view);

    }

    @Override
    public int getItemCount() {
        // The counted list must be the same one onBindViewHolder and ImageClickListener index, or
        // positions go out of bounds.
        if(isRemote){
            return remoteImages.length;
        }
        else {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                return localImages.size();
            }
            else return localFiles.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageViewHolder holder_ob=(ImageViewHolder)holder;
        //Render the thumbnail using glide with a spinning placeholder.

        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        // Spinner stroke width is 5 pixels and its radius is 30 pixels.
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        // Redraws with the new sizes.
        circularProgressDrawable.invalidateSelf();

        // The spinner is started before the load so it animates while the image is pending.
        circularProgressDrawable.start();
        if(isRemote)
            Glide.with(context).load(remoteImages[position].getWebformatUrl()).placeholder(circularProgressDrawable).into(holder_ob.thumbnail);
        else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                Glide.with(context).asDrawable().load(localImages.get(position).uri).placeholder(circularProgressDrawable).into(holder_ob.thumbnail);
            }
            else
            Glide.with(context).asDrawable().load(localFiles.get(position)).placeholder(circularProgressDrawable).into(holder_ob.thumbnail);
        }

        //set listener for imageview
        holder_ob.thumbnail.setOnClickListener(new ImageClickListener(this,position));
    }


}
