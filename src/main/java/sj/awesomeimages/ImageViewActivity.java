/*
 * Shows one image full screen, taken either from a web address or from a local content URI, and
 * offers wallpaper, share, download and delete actions from a floating menu. onCreate reads the
 * intent extras into isUrl, imageUrl and imageUri. The three inner background tasks then read
 * those fields from the enclosing activity; only the download task also receives the address as
 * its execute argument. Each task shows a non-cancelable progress dialog in onPreExecute, does its
 * blocking work in doInBackground and reports in onPostExecute. Android Q splits every path: from
 * Q on, local images are addressed by URI and downloads go through MediaStoreDownloader, while
 * before Q images are file paths and storage permissions are requested before sharing or
 * downloading.
 */
package sj.awesomeimages;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import app.asynctask.CoroutinesAsyncTask;

import app.DownloadCallback;
import app.FullScreenCallback;
import app.InterstitialLoadCallback;
import app.MediaStoreDownloader;
import app.NetworkState;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import sj.awesomeimages.ui.ZoomImageView;

public class ImageViewActivity extends AppCompatActivity {

    /**
     * Fallback for a missing "id" extra, so a download without one is named "0.jpg" before Q or
     * "awesome_img_0.jpg" from Q on.
     */
    public static final int DEFAULT_ID = 0;
    public ZoomImageView imageView;
    public FloatingActionsMenu actionsMenu;
    /**
     * Assigned only by DownloadImageTask on Q and later, where the task's own dialog is also
     * stored here so code outside the task can reach it.
     */
    public AlertDialog progressDialog;
    /**
     * Defaults to true when the extra is absent. It picks the image source and decides whether
     * download or delete is hidden.
     */
    public boolean isUrl;
    /**
     * A web address or, before Q, also a local file path, since delete passes this value to new
     * File().
     */
    public String imageUrl;
    public Toolbar toolbar;
    public FrameLayout adContainer;
    /**
     * Not assigned anywhere in this class, so both places that show it check it for null first.
     */
    public InterstitialAd interstitialAd;
    /**
     * Read only from Q on. It stays null if parsing the extra throws, because that exception is
     * swallowed.
     */
    public Uri imageUri;
    public AdView bannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        // The completion listener is empty, so the ad loads below do not wait for initialization
        // to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        String adUnitId = getString(R.string.interstitial_adUnit);
        // The load result goes to InterstitialLoadCallback, which receives this activity.
        InterstitialAd.load(this, adUnitId, adRequest, new InterstitialLoadCallback(this));

        adContainer = findViewById(R.id.ad_view_container3);
        // Posting defers the banner setup until after layout, so adContainer.getWidth() returns
        // the measured width instead of zero.
        adContainer.post(new Runnable() {
            @Override
            public void run() {

                bannerAd = new AdView(ImageViewActivity.this);
                bannerAd.setAdUnitId(getResources().getString(R.string.banner_adUnit));
                adContainer.removeAllViews();
                adContainer.addView(bannerAd);

                DisplayMetrics outMetrics = new DisplayMetrics();

                // The catch falls back to the default display if getDisplay() or getRealMetrics()
                // throws.
                try{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Display display = ImageViewActivity.this.getDisplay();
                        outMetrics = new DisplayMetrics();
                        display.getRealMetrics(outMetrics);
                    } else {
                        Display display = ImageViewActivity.this.getWindowManager().getDefaultDisplay();
                        outMetrics = new DisplayMetrics();
                        display.getMetrics(outMetrics);
                    }
                }catch (Exception e){
                    Display display = ImageViewActivity.this.getWindowManager().getDefaultDisplay();
                    outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                }

                float density = outMetrics.density;
                float adWidthPixels = adContainer.getWidth();
                // A container that is still unmeasured reports 0, so the full screen width is used
                // instead.
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                // The adaptive banner API takes a width in dp. For example, 1080 px at density
                // 2.75 gives 392.7, which the cast truncates to 392.
                int adWidth = (int) (adWidthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ImageViewActivity.this, adWidth);

                bannerAd.setAdSize(adSize);

                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAd.loadAd(adRequest);
            }
        });

        toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because setSupportActionBar was just called with the
        // toolbar.
        getSupportActionBar().setTitle("Preview");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Only warns the user; the image load below is still attempted.
        if (!NetworkState.isConnected(this)){
            Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
        }

//      GET IMAGE URL OR URI AND CHECK IF IS URL
        isUrl = getIntent().getBooleanExtra("isurl", true);
        imageView = findViewById(R.id.image_view);
        // From Q on, imageUrl is read only for web images, while the URI extra is always parsed so
        // local images have imageUri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if(isUrl){
                imageUrl = getIntent().getStringExtra("image_url");
            }
            try{
                imageUri = Uri.parse(getIntent().getStringExtra("image_url_uri"));
            }catch (Exception e){ }
        }else{
            // Before Q, the same extra carries either a web address or a file path, whichever
            // isUrl says.
            imageUrl = getIntent().getStringExtra("image_url");
        }

        actionsMenu = findViewById(R.id.fab_action);
        FloatingActionButton setWallpaper = findViewById(R.id.set_wallpaper);
        FloatingActionButton share = findViewById(R.id.share);
        FloatingActionButton download = findViewById(R.id.download);
        FloatingActionButton delete = findViewById(R.id.delete);

        // Hidden until Glide reports the first resource ready, so no action runs before there is
        // an image. If the load fails, the menu stays hidden.
        actionsMenu.setVisibility(View.GONE);

        // Web images can be downloaded but not deleted; local images can be deleted but not
        // downloaded.
        if(isUrl){
            delete.setVisibility(View.GONE);
        }else{
            download.setVisibility(View.GONE);
        }

        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(this);
        circularProgressDrawable.setStrokeWidth(10f);
        circularProgressDrawable.setCenterRadius(40f);
        circularProgressDrawable.invalidateSelf();
        // The placeholder spinner only animates once started.
        circularProgressDrawable.start();

         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if(isUrl){
                Glide.with(ImageViewActivity.this)
                        .load(imageUrl)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide's defaults.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false below still lets Glide put the drawable into
                                // imageView; this only reveals the actions.
                                actionsMenu.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .placeholder(circularProgressDrawable)
                        .into(imageView);
            }else{
                // A local image is loaded from its content URI rather than from imageUrl.
                Glide.with(ImageViewActivity.this)
                        .asDrawable()
                        .load(imageUri)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                actionsMenu.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .placeholder(circularProgressDrawable)
                        .into(imageView);
            }
        }else{
            // Before Q, a string source is used for both web addresses and file paths.
            Glide.with(ImageViewActivity.this)
                    .load(imageUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            actionsMenu.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .placeholder(circularProgressDrawable)
                    .into(imageView);
        }

        // Setting the wallpaper needs no storage permission on any version, so the task starts at
        // once.
        setWallpaper.setOnClickListener(view -> {

            new SetWallpaperTask(
                "set_wallpaper"
            ).execute();

        });

        share.setOnClickListener(view -> {

             // From Q on, sharing writes to app-specific storage and needs no runtime permission.
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                 new ShareImageTask(
                         "share_image"
                 ).execute();
             }else{
                 String[] permissions = new String[]{
                         Manifest.permission.READ_EXTERNAL_STORAGE,
                         Manifest.permission.WRITE_EXTERNAL_STORAGE,
                 };
                 // Before Q, storage permissions are requested first. The task runs only from
                 // onGranted(), and onDenied() shows a prompt to grant them.
                 Permissions.check(ImageViewActivity.this,permissions,null, null, new PermissionHandler() {
                     @Override
                     public void onDenied(Context context, ArrayList<String> arrayList) {
                         super.onDenied(context, arrayList);
                         Toast.makeText(context, "Please grant permission", Toast.LENGTH_SHORT).show();
                     }
                     @Override
                     public void onGranted() {
                         new ShareImageTask(
                                 "share_image"
                         ).execute();
                     }
                 });
             }

        });

        download.setOnClickListener(view -> {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The address is passed as a one-element array; doInBackground casts the arguments
                // back to String[] and reads index 0.
                new DownloadImageTask(
                        "download_image"
                ).execute(new String[]{imageUrl});
            }else{
                String[] permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };
                Permissions.check(ImageViewActivity.this,permissions,null, null, new PermissionHandler() {
                    @Override
                    public void onDenied(Context context, ArrayList<String> arrayList) {
                        super.onDenied(context, arrayList);
                        Toast.makeText(context, "Please grant permission to download", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onGranted() {
                        new DownloadImageTask(
                                "download_image"
                        ).execute(new String[]{imageUrl});
                    }
                });
            }
        });

        // Delete is only offered for local images
        delete.setOnClickListener(view -> {
            // Not cancelable, so the user must choose YES or No.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ImageViewActivity.this, R.style.AlertDialogTheme);
            alertDialog.setMessage("Are you sure you want to delete?");
            alertDialog.setCancelable(false);

            alertDialog.setPositiveButton("YES",
                (dialog, which) -> {

                    // From Q on, the image is removed through the ContentResolver by its URI and a
                    // SecurityException is silently dropped. Before Q, the file at imageUrl is
                    // deleted and the boolean result is not checked.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try{
                            ContentResolver resolver = ImageViewActivity.this.getContentResolver();
                            resolver.delete(imageUri, null, null);
                        }catch (SecurityException ignored){}
                    }else{
                        new File(imageUrl).delete();
                    }
                    // The screen closes after YES whether or not the delete took effect.
                    finish();
                } );

            alertDialog.setNegativeButton("No",
                (dialog, which) -> dialog.dismiss() );
            alertDialog.show();

        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's up arrow acts as back; the call still falls through to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inner non-static task that reads the activity's fields; the lint warning about holding the
     * activity is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public class SetWallpaperTask extends CoroutinesAsyncTask {

        public View dialogView;
        public TextView messageView;
        public AlertDialog progressDialog;

        public SetWallpaperTask(String methodName) {
            super(methodName);
        }

        @Override
        public void onPreExecute() {

            // Cancelable on the builder, but the dialog itself is made non-cancelable before it is
            // shown.
            AlertDialog.Builder builder = new AlertDialog.Builder(ImageViewActivity.this);
            builder.setCancelable(true);
            // Display a message on alert dialog
            dialogView = getLayoutInflater().inflate(R.layout.progress_dialog_layout, null);
            messageView = dialogView.findViewById(R.id.message_dia);
            messageView.setText(R.string.please_wait_label);


            builder.setView(dialogView);
            progressDialog = builder.create();
            try {
                // Clears the window background so only the inflated layout is visible. The empty
                // catch covers a missing window.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }catch (Exception ignored){}
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] objects) {

            try{
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(ImageViewActivity.this);
                // The source chosen here matches the one onCreate displays: imageUri only for
                // local images on Q and later, imageUrl otherwise.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if(isUrl){
                        wallpaperManager.setBitmap(
                            Glide.with(ImageViewActivity.this)
                                    .asBitmap()
                                    .load(imageUrl)
                                    .submit()
                                    .get()
                        );
                    }else{
                        wallpaperManager.setBitmap(
                            Glide.with(ImageViewActivity.this)
                                    .asBitmap()
                                    .load(imageUri)
                                    .submit()
                                    .get()
                    );
                    }
                }else{
                    wallpaperManager.setBitmap(
                        Glide.with(ImageViewActivity.this)
                                .asBitmap()
                                .load(imageUrl)
                                .submit()
                                .get()
                    );
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        public void onPostExecute(Object value) {
            // The toast tells what doInBackground met; the ad follows the dismiss either way.
            progressDialog.dismiss();
            // The cast is sound because doInBackground returns a Boolean on every path that
            // reaches here.
            Toast.makeText(ImageViewActivity.this, (Boolean) value ? "Set Wallpaper Successful" : "Something went wrong", Toast.LENGTH_SHORT).show();
            if (interstitialAd != null) {
                // FullScreenCallback receives this task before the interstitial is shown.
                interstitialAd.setFullScreenContentCallback(new FullScreenCallback(SetWallpaperTask.this));
                interstitialAd.show(ImageViewActivity.this);
            }
        }

    }

    @SuppressLint("StaticFieldLeak")
    public class ShareImageTask extends CoroutinesAsyncTask {

        public View dialogView;
        public TextView messageView;
        public AlertDialog progressDialog;

        /**
         * Holds the last bitmap fetched by doInBackground, which saveBitmap then writes.
         */
        public Bitmap bitmap;

        public ShareImageTask(String methodName) {
            super(methodName);
        }

        @Override
        public void onPreExecute() {

            AlertDialog.Builder builder = new AlertDialog.Builder(ImageViewActivity.this);
            builder.setCancelable(true);
            // Display a message on alert dialog
            dialogView = getLayoutInflater().inflate(R.layout.progress_dialog_layout, null);
            messageView = dialogView.findViewById(R.id.message_dia);
            messageView.setText(R.string.please_wait_label);


            builder.setView(dialogView);
            progressDialog = builder.create();
            try {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }catch (Exception ignored){}
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        public Object doInBackground(@Nullable Object[] objects) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if(isUrl){
                        bitmap = Glide.with(ImageViewActivity.this)
                                .asBitmap()
                                .load(imageUrl)
                                .submit()
                                .get();
                        // The file must be written before onPostExecute builds its URI from the
                        // same fixed path.
                        saveBitmap(bitmap);
                    }else{
                        // A local image on Q and later is shared by its original content URI
                        // straight away. Returning false below makes onPostExecute skip the
                        // file-based share and just dismiss the dialog.
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(getIntent().getStringExtra("image_url_uri")));
                        shareIntent.setType("image/*");
                        startActivity(Intent.createChooser(shareIntent, "Share Image"));
                        return false;
                    }
                }else{
                    bitmap = Glide.with(ImageViewActivity.this)
                            .asBitmap()
                            .load(imageUrl)
                            .submit()
                            .get();
                    saveBitmap(bitmap);
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
                return false;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }

            // After a caught exception the result is false, so no missing or stale share file is
            // sent.
            return true;
        }

        @Override
        public void onPostExecute(Object result) {

            // The chooser opens only for a true result, after saveBitmap has written the shared
            // file.
            if (((Boolean) result)) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The MIME type matches the JPEG encoding saveBitmap uses.
                shareIntent.setType("image/jpeg");
                String authority = getString(R.string.file_provider_authority);
                // This path must equal the folder and name used in saveBitmap.
                // FileProvider.getUriForFile throws IllegalArgumentException for a file outside
                // the provider's configured paths.
                File imagePath = new File(ImageViewActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/shared_images/" + "share_image.jpg");

                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ImageViewActivity.this, authority, imagePath));

                startActivity(Intent.createChooser(shareIntent, "Share Image"));

            }

            // The dialog is dismissed for both results, including the local-URI case that returned
            // false.
            progressDialog.dismiss();

        }

        /**
         * Writes the bitmap to one fixed file under the app's external Pictures folder, so each
         * share replaces the previous one. The old file is deleted first and the image is encoded
         * as JPEG at quality 100. Exceptions are printed and not rethrown to doInBackground.
         */
        public void saveBitmap(Bitmap bitmap) {
            String path = ImageViewActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
            File folder = new File(path + "/shared_images");
            // The result of mkdirs() is not checked; an existing folder is fine.
            folder.mkdirs();
            File imageFile = new File(folder, "share_image.jpg");
            if (imageFile.exists()) {
                imageFile.delete();
            }
            try (FileOutputStream fout = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.flush();
                fout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @SuppressLint("StaticFieldLeak")
    public class DownloadImageTask extends CoroutinesAsyncTask {

        /**
         * Used only before Q, together with progressBar, to show numeric percentage progress.
         */
        public View numberProgressView;
        public NumberProgressBar progressBar;
        public AlertDialog.Builder dialogBuilder;
        public AlertDialog progressDialog;
        public TextView messageView;
        /**
         * fileName and saveDir are set in doInBackground before Q, and onPostExecute reads
         * fileName after the download finishes.
         */
        public String fileName;
        public String saveDir;
        /**
         * Used only from Q on, for the indeterminate "Downloading..." dialog.
         */
        public View progressView;

        public DownloadImageTask(String methodName) {
            super(methodName);
        }

        @SuppressLint("InflateParams")
        @Override
        public void onPreExecute() {
            // From Q on, no percentage is shown, so a spinner-style message dialog is used. Before
            // Q, a numeric progress bar is fed by publishProgress.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ImageViewActivity.this);
                builder.setCancelable(true);
                // Display a message on alert dialog
                progressView = getLayoutInflater().inflate(R.layout.progress_dialog_layout, null);
                messageView = progressView.findViewById(R.id.message_dia);
                messageView.setText("Downloading...");


                builder.setView(progressView);
                // This dialog is stored on the outer activity too, so MediaStoreDownloader can
                // dismiss it after this task object is done.
                progressDialog = ImageViewActivity.this.progressDialog = builder.create();
                try {
                    ImageViewActivity.this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }catch (Exception ignored){}
                ImageViewActivity.this.progressDialog.setCancelable(false);
                ImageViewActivity.this.progressDialog.show();
            }else{
                numberProgressView = LayoutInflater.from(ImageViewActivity.this).
                        inflate(R.layout.number_progress_layout, findViewById(android.R.id.content), false);
                progressBar = numberProgressView.findViewById(R.id.number_progress);
                dialogBuilder = new AlertDialog.Builder(ImageViewActivity.this);
                dialogBuilder.setView(numberProgressView);
                progressDialog = dialogBuilder.create();
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onProgressUpdate(Object[] values) {
            // values[0] is the percentage string built in doInBackground, parsed back to an int.
            progressBar.setProgress(Integer.parseInt((String) values[0]));
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // The single address passed to execute sits at index 0.
            String[] imageUrls = (String[]) objects;
            String result = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From Q on, MediaStoreDownloader gets the activity, the address and a name
                    // such as "awesome_img_42.jpg" for id 42. result stays null on this branch.
                    new MediaStoreDownloader(ImageViewActivity.this, imageUrls[0], "awesome_img_"+getIntent().getIntExtra("id", DEFAULT_ID)+".jpg").start();
                }else{
                    int count;
                    URL url = new URL(imageUrls[0]);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // this will be useful so that you can show a typical 0-100% progress bar
                    int lengthOfFile = connection.getContentLength();
                    // download the file
                    InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
                    // For id 42, this gives "42.jpg" inside the "Awesome Images" folder at the
                    // external storage root.
                    fileName = Integer.toString(getIntent().getIntExtra("id", DEFAULT_ID)) + ".jpg";
                    saveDir = Environment.getExternalStorageDirectory() + "/Awesome Images/";
                    File imageDir = new File(saveDir);

                    if (!imageDir.exists()) {
                        imageDir.mkdirs();
                    }

                    // An existing file is never overwritten; the input is closed and "Already
                    // Downloaded" is returned instead.
                    if (!new File(saveDir + fileName).exists()) {
                        // Output stream
                        OutputStream output = new FileOutputStream(saveDir + fileName);

                        byte[] data = new byte[1024];

                        long total = 0;

                        // Progress is published after each chunk of up to 1024 bytes. For example,
                        // 3072 bytes read of 10240 gives 3072*100/10240 = 30. total is a long so
                        // that total*100 does not overflow int for files over about 21 MB.
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            publishProgress(((int) ((total * 100) / lengthOfFile)) + "");
                            // writing data to file
                            output.write(data, 0, count);
                        }

                        // flushing output
                        output.flush();

                        // closing streams
                        output.close();
                        input.close();
                        // This text becomes the toast message in onPostExecute.
                        result = "Downloaded at: " + saveDir + fileName;

                    } else {
                        input.close();
                        result = "Already Downloaded";
                    }
                }
                return result;
            } catch (Exception e) {
                // Every exception, including a failed connect or write, becomes this fixed
                // non-null message, so onPostExecute still dismisses and shows a toast.
                return "Something went wrong";
            }
        }

        @Override
        public void onPostExecute(Object value) {
            // On Q and later, result is never assigned, so the value is null unless doInBackground
            // failed. With null, neither the dismiss nor the toast below runs: MediaStoreDownloader
            // does both.
            if (value != null) {
                // This dismisses the task's own dialog; on Q it is the same object stored on the
                // activity.
                progressDialog.dismiss();
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Before Q, the saved file is both scanned and announced by broadcast so it
                // appears in media listings. It uses the fileName that doInBackground set.
                MediaScannerConnection.scanFile(ImageViewActivity.this, new String[]{ Environment.getExternalStorageDirectory() + "/Awesome Images/" + fileName }, null, null);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + new File(Environment.getExternalStorageDirectory().toString() + "/Awesome Images/" + fileName).getAbsolutePath())));
            }

            if (value != null) {

                // The value is always a String here, because doInBackground returns a String or
                // null.
                Toast.makeText(getApplicationContext(), (String)value, Toast.LENGTH_LONG).show();
                if (interstitialAd != null) {
                    // DownloadCallback receives this task before the interstitial is shown.
                    interstitialAd.setFullScreenContentCallback(new DownloadCallback(DownloadImageTask.this));
                    interstitialAd.show(ImageViewActivity.this);
                }

            }

        }

    }

}
