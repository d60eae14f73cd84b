/*
 * Tests ImagesActivity in its two modes, which the "url" extra selects: an API address answered by
 * a local PixabayServer, or the downloads folder path, whose rows come from the media provider
 * registered before each test. open builds the activity with category and url extras and runs it
 * to resumed. loaded then waits until remote results are laid out. insert adds a Downloads row
 * before the activity reads the store. The tests cover layout, error and empty states, the offline
 * toast, the back button with and without an interstitial, stopping Volley's threads on destroy,
 * thumbnail clicks and file filtering.
 */
package sj.awesomeimages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.providers.media.MediaProvider;
import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.gallery.ImageAdapter;
import pixabay.PixabayServer;

@RunWith(RobolectricTestRunner.class)
public class ImagesActivityTest {
    static final String API = "http://127.0.0.1/api/?key=KEY&category=nature&per_page=20";
    /**
     * Given as the url, this path makes the activity list MediaStore Downloads rows instead of
     * making a request.
     */
    static final String FOLDER = "/storage/emulated/0/Awesome Images/";
    static PixabayServer server;
    ContentResolver resolver;

    @BeforeClass
    public static void startServer() throws Exception {
        // Static and started once, so every test in the class shares one server on port 80, the
        // port the URLs imply.
        server = PixabayServer.start(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Registers the provider under authority "media", which
        // MediaStore.Downloads.EXTERNAL_CONTENT_URI uses, so both insert() and the activity's
        // queries reach it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    static ActivityController<ImagesActivity> open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesActivity.class)
                .putExtra("category", "nature").putExtra("url", url);
        // setup() runs create through resume. Remote results arrive later from other threads, so
        // callers that need them wait with Waits.until.
        return Robolectric.buildActivity(ImagesActivity.class, intent).setup();
    }

    static ImagesActivity loaded(String url) throws Exception {
        ImagesActivity a = open(url).get();
        // Checks laid-out grid children rather than the adapter, because views exist only after
        // the reply has been bound and laid out on the main looper.
        Waits.until(() -> a.imagesGrid.getChildCount() > 0);
        return a;
    }

    Uri insert(String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Downloads.DISPLAY_NAME, name);
        // Sets only the display name. The provider assigns the autoincrement _id, and the returned
        // Uri ends in it, which thumbnailClickOpensViewer compares with the image_id extra.
        return resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void remoteImagesOfTheCategoryInThreeColumns() throws Exception {
        ImagesActivity a = loaded(API);
        // The progress dialog is the latest dialog shown, and it is dismissed once the reply has
        // been shown.
        assertSame(a.progressDialog, ShadowDialog.getLatestDialog());
        assertFalse(a.progressDialog.isShowing());
        assertEquals(3, ((GridLayoutManager) a.imagesGrid.getLayoutManager()).getSpanCount());
        // The local server's reply yields two hits, ids 1005 then 1006, in that order.
        assertEquals(2, a.imagesGrid.getChildCount());
        ImageAdapter adapter = (ImageAdapter) a.imagesGrid.getAdapter();
        assertEquals(Arrays.asList(1005, 1006), Arrays.asList(adapter.remoteImages[0].getId(), adapter.remoteImages[1].getId()));
        assertEquals(View.GONE, a.noResultLayout.getVisibility());
    }

    @Test
    public void serverErrorShowsMessage() throws Exception {
        // Without the key parameter the request fails, and the activity shows its error text in
        // noResultLayout.
        ImagesActivity a = open("http://127.0.0.1/api/?category=nature").get();
        Waits.until(() -> a.noResultLayout.getVisibility() == View.VISIBLE);
        assertEquals("Error in Getting the data!", a.notFoundText.getText().toString());
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void offlineToast() {
        // A null active network means no connection, so the activity toasts and never shows a
        // progress dialog.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open(API);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadsListedAndRebuiltOnResume() {
        Uri first = insert("awesome_img_1.jpg");
        insert("awesome_img_2.jpg");
        // "other.jpg" lacks the awesome_img_ prefix, so two of the three rows are listed.
        insert("other.jpg");
        ActivityController<ImagesActivity> controller = open(FOLDER);
        ImagesActivity a = controller.get();
        assertEquals(2, a.imagesGrid.getAdapter().getItemCount());
        assertEquals(View.GONE, a.noResultLayout.getVisibility());
        resolver.delete(first, null, null);
        // Pausing and resuming rebuilds the list from the provider, so the deleted row brings the
        // count down from 2 to 1.
        controller.pause().resume();
        assertEquals(1, a.imagesGrid.getAdapter().getItemCount());
    }

    @Test
    public void noDownloads() {
        insert("other.jpg");
        ImagesActivity a = open(FOLDER).get();
        assertEquals(0, a.imagesGrid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.noResultLayout.getVisibility());
        // The only row does not match, which gives an empty grid and the "No Downloads" text.
        assertEquals("No Downloads", a.notFoundText.getText().toString());
    }

    @Test
    public void backShowsInterstitialThenFinishes() {
        ImagesActivity a = open(FOLDER).get();
        assertNotNull(a.interstitialAd);
        // Pressing home shows the interstitial, clears the field and finishes.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertNull(a.interstitialAd);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backFinishesWhenInterstitialFailsToShow() {
        ImagesActivity a = open(FOLDER).get();
        // Keeps the callback the activity sets and reports a failure from show(), so the failure
        // path must still finish the activity.
        a.interstitialAd = new InterstitialAd() {
            FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "not shown"));
            }
        };
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /**
     * Counts live Volley dispatcher threads across the whole JVM. Queues from other tests may
     * still run, so the test compares with a count taken first rather than with zero.
     */
    static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof CacheDispatcher || t instanceof NetworkDispatcher).count();
    }

    @Test
    public void destroyStopsTheRequestQueue() throws Exception {
        long before = dispatchers();
        ActivityController<ImagesActivity> controller = open(API);
        Waits.until(() -> controller.get().imagesGrid.getChildCount() > 0);
        assertTrue(dispatchers() > before);
        controller.pause().stop().destroy();
        // Dispatcher threads end asynchronously after destroy, so the test waits for the count to
        // fall back.
        Waits.until(() -> dispatchers() <= before);
    }

    @Test
    public void backWithoutInterstitial() {
        ImagesActivity a = open(FOLDER).get();
        a.interstitialAd = null;
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void thumbnailClickOpensViewer() throws Exception {
        ImagesActivity a = loaded(API);
        // The first remote thumbnail must send the large image URL, isurl true and the hit id.
        a.imagesGrid.getChildAt(0).findViewById(R.id.image_thumbnail).performClick();
        Intent remote = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), remote.getComponent().getClassName());
        assertEquals("http://127.0.0.1/get/1005_1280.png", remote.getStringExtra("image_url"));
        assertTrue(remote.getBooleanExtra("isurl", false));
        assertEquals(1005, remote.getIntExtra("id", 0));

        // The same test then opens a folder-mode activity holding this one row; its intent carries
        // the row's content Uri and _id instead.
        Uri row = insert("awesome_img_7.jpg");
        ImagesActivity b = loaded(FOLDER);
        b.imagesGrid.getChildAt(0).findViewById(R.id.image_thumbnail).performClick();
        Intent local = shadowOf(b).getNextStartedActivity();
        assertEquals(row.toString(), local.getStringExtra("image_url_uri"));
        assertEquals(Long.parseLong(row.getLastPathSegment()), local.getLongExtra("image_id", 0));
        assertFalse(local.getBooleanExtra("isurl", true));
    }

    @Test
    public void webUrlKeepsItsHitsOnResume() throws Exception {
        ActivityController<ImagesActivity> controller = open(API);
        ImagesActivity a = controller.get();
        Waits.until(() -> a.imagesGrid.getChildCount() > 0);
        controller.pause().resume();
        // After resume in web mode the adapter stays remote and keeps both hits rather than
        // switching to a downloads listing.
        assertTrue(((ImageAdapter) a.imagesGrid.getAdapter()).isRemote);
        assertEquals(2, a.imagesGrid.getAdapter().getItemCount());
    }

    @Test
    public void listImagesKeepsJpgAndPngFiles() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "imgs");
        dir.mkdirs();
        // Only all-lowercase or all-uppercase .jpg and .png names are kept; "e.gif", "f.jpeg",
        // mixed-case "g.Jpg" and "h.jpg.txt" are dropped.
        for (String name : new String[]{"a.jpg", "b.JPG", "c.png", "d.PNG", "e.gif", "f.jpeg", "g.Jpg", "h.jpg.txt"}) {
            new File(dir, name).createNewFile();
        }
        ImagesActivity a = open(FOLDER).get();
        ArrayList<String> kept = new ArrayList<>();
        for (File f : a.listImages(dir)) kept.add(f.getName());
        // The order of listImages is not relied on, so names are sorted in natural order before
        // comparing.
        kept.sort(null);
        assertEquals(Arrays.asList("a.jpg", "b.JPG", "c.png", "d.PNG"), kept);
        // A missing directory gives an empty list, not null or an exception.
        assertTrue(a.listImages(new File(dir, "missing")).isEmpty());
    }
}
