package sj.awesomeimages;

import android.content.ContentUris;
import android.content.Context;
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
import com.google.gson.Gson;

import d.b.c.i;
import d.b.c.l;

import e.a.b.o;
import e.a.b.p;
import e.a.b.w.d_2;
import e.a.b.w.j;
import e.d.b.a.a.f_2;
import e.d.b.a.a.g_2;
import e.d.b.a.a.k;
import e.d.b.a.a.n;

import app.main.InterstitialLoadListener;
import app.gallery.ImageAdapter;
import app.model.ImageHit;
import app.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen that shows a three-column image grid, either from a remote JSON list of hits or from
 * images saved on the device, chosen by the "url" intent extra.
 */
public class ImagesActivity extends l {
    public RecyclerView imagesGrid;
    public ImageHit[] entries;
    public String url;
    public View progressView;
    public TextView progressMessage, notFoundText;
    public i progressDialog;
    public RelativeLayout noResultLayout;
    public Toolbar toolbar;
    public AdView bannerAd;
    public FrameLayout adContainer;
    public static final int defaultIndex;
    public e.d.b.a.a.b0.a interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_images);
        n.j(this, new e.d.b.a.a.z.c_2() {
            @Override
            public void a(e.d.b.a.a.z.b initializationStatus) {}
        });
        String ADUNIT = this.getString(R.string.interstitial_adUnit);
        e.d.b.a.a.b0.a.a(this, ADUNIT, new f_2(new f_2.a()), new InterstitialLoadListener(this));
        this.adContainer = this.findViewById(R.id.ad_view_container2);
        // Posting waits until the container is attached, so its width may already be known.
        this.adContainer.post(new Runnable() {
            @Override
            public void run() {
                ImagesActivity activity = ImagesActivity.this;
                activity.bannerAd = new AdView(activity);
                activity.bannerAd.setAdUnitId(activity.getResources().getString(R.string.banner_adUnit));
                activity.adContainer.removeAllViews();
                activity.adContainer.addView(activity.bannerAd);
                DisplayMetrics outMetrics;
                if (Build.VERSION.SDK_INT >= 30) {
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
                // "width" holds the density; e.g. a 1080 px container at density 2.75 gives an ad
                // width of 392 dp.
                float width = outMetrics.density;
                float adWidthPixels = activity.adContainer.getWidth();
                // Before layout the container reports 0 width, so the screen width is used
                // instead.
                if (adWidthPixels == 0.0F) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                int adWidth = (int)(adWidthPixels / width);
                g_2 adSize = g_2.a(activity, adWidth);
                activity.bannerAd.setAdSize(adSize);
                f_2.a builder1 = new f_2.a();
                f_2 adRequest = new f_2(builder1);
                activity.bannerAd.a(adRequest);
            }
        });
        this.toolbar = this.findViewById(R.id.toolbar1);
        this.v(this.toolbar);
        this.r().r(this.getIntent().getStringExtra("category"));
        this.r().m(true);
        this.r().n(true);
        this.notFoundText = this.findViewById(R.id.msg_not_found);
        i.a builder = new i.a(this);
        builder.a.k = true;
        this.progressView = this.getLayoutInflater().inflate(R.layout.progress_dialog_layout, null);
        this.progressMessage = this.progressView.findViewById(R.id.message_dia);
        this.progressMessage.setText(R.string.please_wait_label);
        builder.b(this.progressView);
        this.progressDialog = builder.a();
        try {
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception ignored) {}
        this.progressDialog.setCancelable(false);
        // With no connection the dialog is not shown, but the request below is still sent if the
        // url matches.
        if (!e.d.b.b.a.D(this)) {
            Toast.makeText((Context)this, (CharSequence)"No internet connection", (int)1).show();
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
        // A null "url" extra makes matcher throw, so every caller must pass one.
        Matcher m = p.matcher(this.url);
        if (m.find()) {
            try {
                e.d.b.a.g.a.a(this);
            } catch (Exception ignored) {}
            e.a.b.w.i jsObjRequest = new e.a.b.w.i(this.url, new p.b<String>() {
                @Override
                public void onResponse(String response) {
                    Gson gson = new Gson();
                    // If the body is JSON null, entries is null and the adapter gets no hits.
                    ImageHit[] entries = gson.fromJson(response, ImageHit[].class);
                    imagesGrid.setLayoutManager(new GridLayoutManager(ImagesActivity.this, 3));
                    imagesGrid.setAdapter(new ImageAdapter(entries, null, null, false, ImagesActivity.this));
                    // The dialog is dismissed on both success and error, so the non-cancelable
                    // dialog never stays stuck.
                    progressDialog.dismiss();
                }
            }, new p.a() {
                @Override
                public void onErrorResponse(e.a.b.u error) {
                    Log.e("THISTAG", "something went wrong!");
                    notFoundText.setText("Error in Getting the data!");
                    noResultLayout.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            });

            e.a.b.w.b cache = new e.a.b.w.b(new e.a.b.w.f_2());
            Context context = this.getApplicationContext();
            j hurlStack = new j(context);

            // A fresh queue is built on each create; nothing here stops its dispatcher threads
            // when the activity goes away.
            o mRequestQueue = new o(new d_2(hurlStack), cache);
            // stop any running dispatchers, then start the cache and network dispatchers
            e.a.b.d_2 cacheDispatcher = mRequestQueue.i;
            // Quitting any existing dispatchers first keeps a second start from leaving two
            // threads draining the same queues.
            if (cacheDispatcher != null) {
                cacheDispatcher.k = true;
                cacheDispatcher.interrupt();
            }
            for (e.a.b.j networkDispatcher : mRequestQueue.h) {
                if (networkDispatcher != null) {
                    networkDispatcher.j = true;
                    networkDispatcher.interrupt();
                }
            }
            // The cache dispatcher must be running before the request is queued, or a cached
            // request would sit unhandled.
            mRequestQueue.i = new e.a.b.d_2(mRequestQueue.c, mRequestQueue.d, mRequestQueue.e, mRequestQueue.g);
            mRequestQueue.i.start();
            for (int index = 0; index < mRequestQueue.h.length; index++) {
                e.a.b.j networkDispatcher = new e.a.b.j(mRequestQueue.d, mRequestQueue.f, mRequestQueue.e, mRequestQueue.g);
                mRequestQueue.h[index] = networkDispatcher;
                networkDispatcher.start();
            }
            jsObjRequest.m = mRequestQueue;
            synchronized (mRequestQueue.b) {
                mRequestQueue.b.add(jsObjRequest);
            }
            // The sequence number comes from the queue's counter, so requests keep a unique
            // increasing order.
            jsObjRequest.l = Integer.valueOf(mRequestQueue.a.incrementAndGet());
            jsObjRequest.b("add-to-queue");
            mRequestQueue.a(jsObjRequest, 0);
            // Requests that skip the cache go straight to the network queue; the rest pass through
            // the cache dispatcher first.
            if (!jsObjRequest.n_2) {
                mRequestQueue.d.add(jsObjRequest);
            } else {
                mRequestQueue.c.add(jsObjRequest);
            }
        } else{
            // From Android 10 downloads are read through MediaStore instead of the folder path in
            // "url".
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                ArrayList<MediaItem> files = getDownloads();
                this.imagesGrid.setLayoutManager(new GridLayoutManager(this, 3));
                // An empty result only reveals the message layout; the adapter is still set with
                // the empty list.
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
    public void onResume() {
        super.onResume();
        String pattern = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(this.url);
        // Local lists are rebuilt on every resume so images saved meanwhile appear; remote results
        // are left alone.
        if (!m.find()) {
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
    public void onBackPressed() {
        // With a loaded interstitial, closing the ad finishes the screen; otherwise the default
        // back handling runs.
        if (this.interstitialAd != null) {
            this.interstitialAd.b(new k(){
                @Override
                public void a() {
                    finish();
                }

                @Override
                public void b(e.d.b.a.a.a e) {
                }

                @Override
                public void c() {
                    // Clearing the field after the ad shows means a later back press uses the
                    // plain path.
                    interstitialAd = null;
                }
            });
            this.interstitialAd.d(this);
        } else {
            k_2.a();
        }
    }

    /**
     * Lists download entries whose display name starts with "awesome_img"; returns an empty list
     * when the query yields no cursor.
     */
    public final ArrayList<MediaItem> getDownloads() {
        ArrayList<MediaItem> files = new ArrayList<>();
        ArrayList<String> directories = new ArrayList<>();
        Uri collection;
        collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        String selection;
        selection = MediaStore.Downloads.DISPLAY_NAME + " LIKE ? ";
        String NAME = "awesome_img";
        String[] selectionArgs = new String[]{NAME + "%"};
        Cursor cursor = this.getContentResolver().query(collection, null, selection,
                selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MediaItem item = new MediaItem();
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Downloads._ID));
                item.id = id;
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
        // The toolbar home button behaves like back, so the interstitial path runs there too.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns JPG and PNG files directly in the folder, matching only all-lower or all-upper
     * extensions; an unreadable or missing folder gives an empty list.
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

    static {
        defaultIndex = 0;
    }

}
