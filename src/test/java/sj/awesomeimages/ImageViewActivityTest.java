/*
 * Runs ImageViewActivity under Robolectric against a local image server and a MediaProvider,
 * covering both ways of opening it. In one, a web image is given by URL and id; in the other, a
 * local image is given as a Downloads row URI and row id. The helpers build each kind of activity,
 * read the shared intent out of the chooser and count Downloads rows by name. The tests check
 * preview, wallpaper, share, download and delete through the activity's own buttons, toasts and
 * dialogs.
 */
package sj.awesomeimages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.android.providers.media.MediaProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import pixabay.PixabayServer;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {
    static PixabayServer server;
    ContentResolver resolver;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PixabayServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Registers the media provider under the "media" authority before each test, so MediaStore
        // Downloads URIs resolve through the test's resolver.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    static ImageViewActivity open(Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), ImageViewActivity.class);
        ImageViewActivity a = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        // The actions menu must be visible before a test can click its buttons.
        Waits.until(() -> a.actionsMenu.getVisibility() == View.VISIBLE);
        return a;
    }

    static ImageViewActivity web() throws Exception {
        // Id 1005 is what names the download "awesome_img_1005.jpg" in
        // downloadsOnceIntoMediaStore.
        return open(new Intent().putExtra("image_url", "http://127.0.0.1/get/1005_640.png").putExtra("isurl", true).putExtra("id", 1005));
    }

    Uri row;

    ImageViewActivity local() throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Downloads.DISPLAY_NAME, "awesome_img_1006.jpg");
        // The row is kept in a field so sharesLocalImageUri can compare the shared URI with it.
        row = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        try (InputStream in = new URL("http://127.0.0.1/get/1006_150.png").openStream();
             OutputStream out = resolver.openOutputStream(row)) {
            // Fills the row with real image bytes so the activity has a bitmap to show.
            in.transferTo(out);
        }
        return open(new Intent().putExtra("image_url_uri", row.toString())
                .putExtra("image_id", Long.parseLong(row.getLastPathSegment())).putExtra("isurl", false));
    }

    static Intent shared(ImageViewActivity a) throws Exception {
        a.findViewById(R.id.share).performClick();
        // Sharing may finish off the main thread, so the test waits for the chooser to be started.
        Waits.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    int count(String name) {
        try (Cursor c = resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, null,
                MediaStore.Downloads.DISPLAY_NAME + " = ?", new String[]{name}, null)) {
            // Counts rows with this exact display name, the same match MediaStoreDownloader uses.
            return c.getCount();
        }
    }

    @Test
    public void viewsWebImage() throws Exception {
        ImageViewActivity a = web();
        ActionBar bar = a.getSupportActionBar();
        assertEquals("Preview", bar.getTitle());
        // Tests the flag bit, since other display options may be set too.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(a.imageView.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, a.findViewById(R.id.download).getVisibility());
        // A web image offers download and hides delete; viewsLocalImage checks the reverse.
        assertEquals(View.GONE, a.findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void viewsLocalImage() throws Exception {
        ImageViewActivity a = local();
        assertTrue(a.imageView.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, a.findViewById(R.id.download).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void setsWallpaper() throws Exception {
        ImageViewActivity a = web();
        a.findViewById(R.id.set_wallpaper).performClick();
        Waits.until(() -> "Set Wallpaper Successful".equals(ShadowToast.getTextOfLatestToast()));
        // The wallpaper bitmap proves the image was applied, not just that a toast appeared.
        assertNotNull(shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void wallpaperFailureIsNotToldAsSuccess() throws Exception {
        ImageViewActivity a = web();
        // Points the activity at a path the server does not serve, so fetching the wallpaper
        // fails.
        a.imageUrl = "http://127.0.0.1/get/missing.png";
        a.findViewById(R.id.set_wallpaper).performClick();
        // Waits for any toast and then checks its text, so a success toast fails the test instead
        // of timing out.
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void sharesWebImageThroughFileProvider() throws Exception {
        ImageViewActivity a = web();
        Intent send = shared(a);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared web image is first written to this file under the app's external pictures
        // directory.
        File file = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "shared_images/share_image.jpg");
        assertTrue(file.length() > 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://sj.awesomeimages.fileprovider", stream.toString().substring(0, 39));
        assertTrue(stream.getPath().endsWith("share_image.jpg"));
    }

    @Test
    public void sharesLocalImageUri() throws Exception {
        ImageViewActivity a = local();
        // A local image is shared by its MediaStore row URI, with no copy.
        assertEquals(row, shared(a).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void downloadsOnceIntoMediaStore() throws Exception {
        ImageViewActivity a = web();
        a.findViewById(R.id.download).performClick();
        // The text has the form "Downloaded at: " + DIRECTORY_DOWNLOADS + "/" + file name, and
        // DIRECTORY_DOWNLOADS is "Download".
        Waits.until(() -> "Downloaded at: Download/awesome_img_1005.jpg".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.progressDialog.isShowing());
        assertEquals(1, count("awesome_img_1005.jpg"));
        a.findViewById(R.id.download).performClick();
        // A second click finds the row by name and does not insert a new one, so the count stays
        // 1.
        Waits.until(() -> "Already Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count("awesome_img_1005.jpg"));
    }

    @Test
    public void downloadErrorDismissesTheDialog() throws Exception {
        ImageViewActivity a = web();
        // An inner task needs its activity as the enclosing instance. Calling onPreExecute then
        // onPostExecute directly checks the error path without any network.
        ImageViewActivity.DownloadImageTask task = a.new DownloadImageTask("download_image");
        task.onPreExecute();
        task.onPostExecute("Something went wrong");
        assertFalse(a.progressDialog.isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletesLocalImageOnYes() throws Exception {
        ImageViewActivity a = local();
        a.findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the row count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count("awesome_img_1006.jpg"));
        // After deleting, the activity finishes itself.
        assertTrue(a.isFinishing());
    }
}
