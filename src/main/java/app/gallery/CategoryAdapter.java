/*
 * Shows a list of Attachment categories as cards. Each card gets a title, a title background
 * colour parsed from the category, a font loaded from assets, and a thumbnail loaded by Glide.
 * Tapping a card casts the listener to MainActivity and builds an ImagesActivity intent that
 * carries the category name and a Pixabay search URL. The intent is stored on the activity's
 * imagesIntent field and then started. Titles outside the fixed set do nothing.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Attachment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import sj.awesomeimages.ImagesActivity;
import sj.awesomeimages.MainActivity;
import sj.awesomeimages.R;

// this class creates the category viewholder for various categories
// it takes care of binding the viewholder with required info and
// loading the image and it also opens the images of the category that has been clicked.

public class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * The list order sets each card's position, and getItemCount reports its size.
     */
    public ArrayList<Attachment> categories;//objects of attachments for various categories like animals,science etc
    public Context context;//context of parentactivity
    public CategoryClickListener listener;//interface for notifying activity of category click.

    /**
     * The interface declares no methods. onClick casts the listener to MainActivity, so any other
     * implementation passed in would cause a ClassCastException on the first tap.
     */
    public interface CategoryClickListener{
      //implemented by the main activity, which opens the clicked category.
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which only returns CategoryViewHolder, so
        // this cast holds.
        CategoryViewHolder holder_ob=(CategoryViewHolder)holder;
        // The holder keeps the category bound to it so that onClick reads the right one. When a
        // holder is recycled, this field is overwritten on the next bind.
        holder_ob.category=categories.get(position);
        Attachment category=categories.get(position);
        holder_ob.title.setText(category.title);//set the title of each category
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one missing the leading '#'.
        holder_ob.title.setBackgroundColor(Color.parseColor(category.color));//set the color of category title background
        // The font asset is loaded again on every bind, not cached per adapter.
        holder_ob.title.setTypeface(Typeface.createFromAsset(context.getAssets(),"font/semi_bold.ttf"));//set font for title

        //load the thumbnail
        Glide.with(context).load(category.image).into(holder_ob.thumbnail);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so that the layout params from the XML apply, and attachToRoot is
        // false because RecyclerView attaches the view itself.
        final View category_view= LayoutInflater.from(context).inflate(R.layout.categories_view,parent,false);
        return new CategoryViewHolder(category_view);//creates a new category viewholder for each category view
    }
    /**
     * The list is kept by reference, so changes the caller makes later show only after a notify
     * call on this adapter.
     */
    public CategoryAdapter(Context context, ArrayList<Attachment> categories, CategoryClickListener listener) {
        this.categories = categories;
        this.context=context;
        this.listener=listener;
    }

    @Override
    public int getItemCount() {
        // A null categories list would throw NullPointerException here.
        return categories.size();
    }

    //class definition for our viewholder for each category
    //extends recyclerview.viewholder, implement onclick
    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Attachment category;
        public TextView title;
        public AppCompatImageView thumbnail;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            // The whole card is clickable, not just the image or the title.
            itemView.setOnClickListener(this);
            title = itemView.findViewById(R.id.category_name);
            thumbnail = itemView.findViewById(R.id.category_image);
        }
        @Override
        public void onClick(View v) {
            //on clicking each category, open the images of that category in the main activity
            if(listener!=null){
                // This cast relies on the listener being the hosting MainActivity.
                MainActivity activity = (MainActivity) listener;
                String url;
                // A switch on a String compares with equals, so the match is case-sensitive. For
                // example, "nature" falls to default and the tap is ignored.
                switch (category.title) {
                    case "Nature":
                        activity.imagesIntent = new Intent(activity, ImagesActivity.class);
                        activity.imagesIntent.putExtra("category", "Nature");
                        // The query asks Pixabay for vertical photos in the lowercase category,
                        // with safesearch on and up to 100 results per page; the other cases
                        // differ only in the category.
                        url = "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&safesearch=true&category=nature&image_type=photo&orientation=vertical&per_page=100";
                        break;
                    case "Sports":
                        activity.imagesIntent = new Intent(activity, ImagesActivity.class);
                        activity.imagesIntent.putExtra("category", "Sports");
                        url = "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&safesearch=true&category=sports&image_type=photo&orientation=vertical&per_page=100";
                        break;
                    case "Travel":
                        activity.imagesIntent = new Intent(activity, ImagesActivity.class);
                        activity.imagesIntent.putExtra("category", "Travel");
                        url = "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&safesearch=true&category=travel&image_type=photo&orientation=vertical&per_page=100";
                        break;
                    case "Backgrounds":
                        activity.imagesIntent = new Intent(activity, ImagesActivity.class);
                        activity.imagesIntent.putExtra("category", "Backgrounds");
                        url = "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&safesearch=true&category=backgrounds&image_type=photo&orientation=vertical&per_page=100";
                        break;
                    case "Science":
                        activity.imagesIntent = new Intent(activity, ImagesActivity.class);
                        activity.imagesIntent.putExtra("category", "Science");
                        url = "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&safesearch=true&category=science&image_type=photo&orientation=vertical&per_page=100";
                        break;
                    case "Feelings":
                        activity.imagesIntent = new Intent(activity, ImagesActivity.class);
                        activity.imagesIntent.putExtra("category", "Feelings");
                        url = "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&safesearch=true&category=feelings&image_type=photo&orientation=vertical&per_page=100";
                        break;
                    case "Food":
                        activity.imagesIntent = new Intent(activity, ImagesActivity.class);
                        activity.imagesIntent.putExtra("category", "Food");
                        url = "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&safesearch=true&category=food&image_type=photo&orientation=vertical&per_page=100";
                        break;
                    case "Music":
                        activity.imagesIntent = new Intent(activity, ImagesActivity.class);
                        activity.imagesIntent.putExtra("category", "Music");
                        url = "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&safesearch=true&category=music&image_type=photo&orientation=vertical&per_page=100";
                        break;
                    case "Animals":
                        activity.imagesIntent = new Intent(activity, ImagesActivity.class);
                        activity.imagesIntent.putExtra("category", "Animals");
                        url = "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&safesearch=true&category=animals&image_type=photo&orientation=vertical&per_page=100";
                        break;
                    case "Education":
                        activity.imagesIntent = new Intent(activity, ImagesActivity.class);
                        activity.imagesIntent.putExtra("category", "Education");
                        url = "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&safesearch=true&category=education&image_type=photo&orientation=vertical&per_page=100";
                        break;
                    // Returning here means url is always assigned before it is used below, and
                    // imagesIntent keeps its previous value.
                    default:
                        return;
                }
                // Every case shares this step, so it is done once after the switch.
                activity.imagesIntent.putExtra("url", url);
                // The activity is started from MainActivity's context, and no result is expected
                // back.
                activity.startActivity(activity.imagesIntent);
            }

        }
    }
}
