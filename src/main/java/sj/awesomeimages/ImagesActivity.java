/*
 * Shows a three-column grid of images for one category, either fetched as JSON from a web address
 * or read from local storage, with a banner and an interstitial ad around it. onCreate reads the
 * "url" and "category" extras, sets up the toolbar and a non-cancelable progress dialog, then
 * tests the url against a web-address pattern. A match sends a Volley request whose response fills
 * the grid; otherwise the grid is filled from the Downloads media collection on Android 10 and
 * later, or from the image files in the url folder before that. onResume repeats the local branch,
 * onDestroy stops the request queue built for the web branch, and back presses show the
 * interstitial when interstitialAd is non-null.
 */
package sj.awesomeimages;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

import app.NetworkState;
import app.main.InterstitialLoadListener;
import app.gallery.ImageAdapter;
import app.model.ImageHit;
import app.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImagesActivity extends AppCompatActivity {
    public RecyclerView imagesGrid;
    public ImageHit[] entries;
    /**
     * Either a web address or a local folder path; onCreate and onResume both branch on whether it
     * matches the web-address pattern.
     */
    public String url;
    public View progressView;
    public TextView progressMessage, notFoundText;
    /**
     * Built in onCreate and shown only when connected; every branch that fills the grid or reports
     * an error dismisses it.
     */
    public AlertDialog progressDialog;
    public RelativeLayout noResultLayout;
    public Toolbar toolbar;
    public AdView bannerAd;
    public FrameLayout adContainer;
    public static final int defaultIndex = 0;
    /**
     * Read by onBackPressed and cleared once the ad has been shown, so a later back press falls
     * through to the default handling.
     */
    public InterstitialAd interstitialAd;
    /**
     * Created only in the web branch, so it stays null for local folders and onDestroy checks for
     * that.
     */
    public RequestQueue mRequestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_images);
        // The initialization result is ignored; the ad loads below are issued without waiting for
        // it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        String adUnitId = this.getString(R.string.interstitial_adUnit);
        // The load result goes to InterstitialLoadListener, which is built with this activity.
        InterstitialAd.load(this, adUnitId, new AdRequest.Builder().build(), new InterstitialLoadListener(this));
        this.adContainer = this.findViewById(R.id.ad_view_container2);
        // Posted to the container so it runs after layout, when getWidth() can report the
        // container's real width instead of 0.
        this.adContainer.post(new Runnable() {
            @Override
            public void run() {
                ImagesActivity activity = ImagesActivity.this;
                activity.bannerAd = new AdView(activity);
                activity.bannerAd.setAdUnitId(activity.getResources().getString(R.string.banner_adUnit));
                activity.adContainer.removeAllViews();
                activity.adContainer.addView(activity.bannerAd);
                DisplayMetrics outMetrics;
                // On Android 11 and later getDisplay() is used; if it throws, the default-display
                // metrics are read as on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        Display display = activity.getDisplay();
                        outMetrics = new DisplayMetrics();
                        display.getRealMetrics(outMetrics);
                    } catch (Exception e) {
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        outMetrics = new DisplayMetrics();
                        display.getMetrics(outMetrics);
                    }
                } else {
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                }
                // A 1080 px container at density 2.75 gives an ad
                // width of 392 dp.
                float density = outMetrics.density;
                float adWidthPixels = activity.adContainer.getWidth();
                // A width of 0 means the container has not been measured yet, so the full screen
                // width in pixels is used instead.
                if (adWidthPixels == 0.0F) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                int adWidth = (int)(adWidthPixels / density);
                // The adaptive anchored size picks the banner height for this dp width in the
                // current orientation.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
                activity.bannerAd.setAdSize(adSize);
                AdRequest adRequest = new AdRequest.Builder().build();
                activity.bannerAd.loadAd(adRequest);
            }
        });
        this.toolbar = this.findViewById(R.id.toolbar1);
        this.setSupportActionBar(this.toolbar);
        // The title comes from the "category" extra, for example "Downloads" when opened from the
        // main screen's drawer.
        this.getSupportActionBar().setTitle(this.getIntent().getStringExtra("category"));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.notFoundText = this.findViewById(R.id.msg_not_found);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        this.progressView = this.getLayoutInflater().inflate(R.layout.progress_dialog_layout, null);
        this.progressMessage = this.progressView.findViewById(R.id.message_dia);
        this.progressMessage.setText(R.string.please_wait_label);
        builder.setView(this.progressView);
        this.progressDialog = builder.create();
        try {
            // Any failure while setting the transparent background is ignored, leaving the
            // dialog's default background.
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception ignored) {}
        this.progressDialog.setCancelable(false);
        // Offline, only a toast appears and the dialog stays hidden; a web url still gets its
        // request sent below, and its error listener reports the failure.
        if (!NetworkState.isConnected(this)) {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
        } else {
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
        this.imagesGrid = this.findViewById(R.id.images_grid_list);
        this.noResultLayout = this.findViewById(R.id.no_result_layout);
        this.url = this.getIntent().getStringExtra("url");
        // a web address is fetched online, anything else is a local folder
        String pattern = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(this.url);
        if (m.find()) {
            try {
                // Updates the security provider where needed before the HTTPS request; a failure
                // is ignored and the request still goes ahead.
                ProviderInstaller.installIfNeeded(this);
            } catch (Exception ignored) {}
            StringRequest stringRequest = new StringRequest(this.url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Gson gson = new Gson();
                    // The body is an object; the hits are in its "hits" array.
                    ImageHit[] entries = gson.fromJson(JsonParser.parseString(response).getAsJsonObject().get("hits"), ImageHit[].class);
                    imagesGrid.setLayoutManager(new GridLayoutManager(ImagesActivity.this, 3));
                    // The web branch passes the hits as the adapter's first argument with true,
                    // while the local branches pass a file list with false.
                    imagesGrid.setAdapter(new ImageAdapter(entries, null, null, true, ImagesActivity.this));
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley error shows the no-result layout with an error text; only a fixed
                    // message is logged, not the error itself.
                    Log.e("THISTAG", "something went wrong!");
                    notFoundText.setText("Error in Getting the data!");
                    noResultLayout.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            });

            // Responses are cached on disk in a "volley" folder under the app's cache directory.
            DiskBasedCache cache = new DiskBasedCache(() -> new File(getCacheDir(), "volley"));
            HurlStack hurlStack = new HurlStack();

            // A fresh queue is built on each create; onDestroy stops its dispatcher threads.
            mRequestQueue = new RequestQueue(cache, new BasicNetwork(hurlStack));
            mRequestQueue.start();
            mRequestQueue.add(stringRequest);
        } else{
            // On Android 10 and later the url is not used: images come from the Downloads
            // collection through getDownloads().
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                ArrayList<MediaItem> files = getDownloads();
                this.imagesGrid.setLayoutManager(new GridLayoutManager(this, 3));
                // An empty result still installs an empty adapter, with the no-result layout shown
                // over it.
                if (files.size() == 0) {
                    this.notFoundText.setText("No Downloads");
                    this.noResultLayout.setVisibility(View.VISIBLE);
                }
                this.imagesGrid.setAdapter(new ImageAdapter(null, null, files, false, this));
                progressDialog.dismiss();
            }else {
                // Before Android 10 the url is treated as a folder path and only its direct image
                // files are listed.
                ArrayList<File> files = listImages(new File(this.url));
                this.imagesGrid.setLayoutManager(new GridLayoutManager(this, 3));
                if (files.size() == 0) {
                    this.notFoundText.setText("No Downloads");
                    this.noResultLayout.setVisibility(View.VISIBLE);
                }
                this.imagesGrid.setAdapter(
                        new ImageAdapter(null, files, null, false, this));
                progressDialog.dismiss();
            }



        }


    }
    @Override
    public void onResume() {
        super.onResume();
        // This pattern must stay the same as the one in onCreate, or onResume could reload a web
        // category as if it were a folder.
        String pattern = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(this.url);
        // Only local sources are reloaded, so images saved while another screen was in front
        // appear; a web grid is left as fetched.
        if (!m.find()) {
            // Hidden first because an earlier empty result may have made it visible.
            this.noResultLayout.setVisibility(View.GONE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                ArrayList<MediaItem> files = getDownloads();
                this.imagesGrid.setLayoutManager(new GridLayoutManager(this, 3));
                if (files.size() == 0) {
                    this.notFoundText.setText("No Downloads");
                    this.noResultLayout.setVisibility(View.VISIBLE);
                }
                this.imagesGrid.setAdapter(new ImageAdapter(null, null, files, false, this));
                progressDialog.dismiss();
            }else {
                ArrayList<File> files = listImages(new File(this.url));
                this.imagesGrid.setLayoutManager(new GridLayoutManager(this, 3));
                if (files.size() == 0) {
                    this.notFoundText.setText("No Downloads");
                    this.noResultLayout.setVisibility(View.VISIBLE);
                }
                this.imagesGrid.setAdapter(
                        new ImageAdapter(null, files, null, false, this));
                progressDialog.dismiss();
            }



        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // With a loaded interstitial, closing the ad, or its failing to show, finishes the screen;
        // otherwise the default back handling runs.
        if (this.interstitialAd != null) {
            this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError e) {
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Clearing the field means a later back press, if the screen is still open,
                    // takes the default path instead of reshowing this ad.
                    interstitialAd = null;
                }
            });
            this.interstitialAd.show(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Queries the Downloads collection for rows whose display name starts with awesome_img and
     * returns one MediaItem per row, with a content URI built from its _ID. All columns are
     * requested but only _ID is read, and rows come in the provider's default order. A null cursor
     * gives an empty list.
     */
    public final ArrayList<MediaItem> getDownloads() {
        ArrayList<MediaItem> files = new ArrayList<>();
        Uri collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Downloads.DISPLAY_NAME + " LIKE ? ";
        String NAME = "awesome_img";
        // LIKE with a trailing % matches prefixes: awesome_img_12.jpg matches, my_awesome_img.jpg
        // does not.
        String[] selectionArgs = new String[]{NAME + "%"};
        Cursor cursor = this.getContentResolver().query(collection, null, selection,
                selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MediaItem item = new MediaItem();
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Downloads._ID));
                // The row id is stored as the timestamp, so this field carries no time value from
                // the row.
                item.timestamp = id;
                Uri contentUri = ContentUris.withAppendedId(
                        MediaStore.Downloads.EXTERNAL_CONTENT_URI, id);
                item.uri = contentUri;
                files.add(item);
            }
            cursor.close();
        }
        return files;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it gets the same interstitial
        // handling as the back key.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the folder's direct children whose names end in .jpg, .JPG, .png or .PNG, in listing
     * order; subfolders are not searched and mixed case such as .Jpg is skipped. When the path is
     * not a readable folder, listFiles() returns null and the list comes back empty.
     */
    public final ArrayList<File> listImages(File file) {
        ArrayList<File> imagesList = new ArrayList<>();
        File[] files = file.listFiles();
        if (files != null) {
            //loop through all files
            for (File singleFile: files) {
                if (singleFile.getName().endsWith(".JPG") || singleFile.getName().endsWith(".jpg")
                        || singleFile.getName().endsWith(".png") || singleFile.getName().endsWith(".PNG")) {
                    if (!imagesList.contains(singleFile)) {
                        imagesList.add(singleFile);
                    }
                }
            }
        }
        return imagesList;
    }

}
