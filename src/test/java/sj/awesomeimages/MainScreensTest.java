/*
 * Tests the splash screen and MainActivity: the category grid with its titles, colours, font,
 * thumbnails and banner, card clicks, search, the navigation drawer and the exit dialog. A fresh
 * MainActivity, set up to resumed, backs each test. The tall h1000dp screen leaves room for all
 * ten cards to be laid out, so card() can find each holder after idling the main looper. started()
 * takes the next started intent and checks that it targets ImagesActivity.
 */
package sj.awesomeimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.gallery.CategoryAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MainScreensTest {
    /**
     * TITLES and COLOURS line up with adapter positions: card i shows TITLES[i] on COLOURS[i].
     */
    private static final String[] TITLES = {"Backgrounds", "Animals", "Nature", "Music", "Food", "Science", "Sports",
            "Travel", "Education", "Feelings"};
    private static final String[] COLOURS = {"#ffff4444", "#008000", "#8BC34A", "#4169E1", "#FFD700", "#ffff8800",
            "#CD853F", "#9400D3", "#7B68EE", "#B22222"};

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private CategoryAdapter.CategoryViewHolder card(int position) {
        // Runs pending layout first; until a card is laid out, its holder lookup gives null.
        shadowOf(Looper.getMainLooper()).idle();
        return (CategoryAdapter.CategoryViewHolder) main.categoriesList.findViewHolderForAdapterPosition(position);
    }

    private Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the queue, so each call sees the next
        // start.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private boolean popupShown() {
        return main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CategoryPopup);
    }

    @Test
    public void splashStartsMainAndFinishes() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gridShowsTenCategoriesAndBanner() throws Exception {
        assertEquals(10, main.categoriesList.getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            CategoryAdapter.CategoryViewHolder holder = card(i);
            TextView title = holder.title;
            assertEquals(TITLES[i], title.getText().toString());
            // Each title's background must be a ColorDrawable. Six-digit colours such as "#008000"
            // parse as opaque.
            assertEquals(Color.parseColor(COLOURS[i]), ((ColorDrawable) title.getBackground()).getColor());
            assertEquals("font/semi_bold.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
            // Thumbnails load asynchronously, so the test waits for each one.
            Waits.until(() -> holder.thumbnail.getDrawable() != null);
        }
        FrameLayout ads = main.findViewById(R.id.ad_view_container1);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        // The banner holds one child after its ad loads.
        assertEquals(1, ((AdView) ads.getChildAt(0)).getChildCount());
    }

    @Test
    public void cardOpensItsCategory() {
        for (int i = 0; i < 10; i++) {
            card(i).itemView.performClick();
            Intent intent = started();
            assertEquals(TITLES[i], intent.getStringExtra("category"));
            // The title goes into the URL in lower case as a middle parameter, so "Backgrounds"
            // must appear as "&category=backgrounds&".
            assertTrue(intent.getStringExtra("url").contains("&category=" + TITLES[i].toLowerCase() + "&"));
        }
    }

    @Test
    public void searchOfflineToastsOnlineOpensPopup() {
        shadowOf(Looper.getMainLooper()).idle();
        main.searchItem.expandActionView();
        SearchView search = (SearchView) main.searchItem.getActionView();
        ConnectivityManager manager = main.getSystemService(ConnectivityManager.class);
        // Saves the current network so the test can restore it for the online half.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        // submit=true submits the query, the same as pressing search.
        search.setQuery("red cars", true);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(popupShown());

        shadowOf(manager).setActiveNetworkInfo(network);
        search.setQuery("red cars", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popupShown());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The query is form-encoded, so "red cars" must appear as "&q=red+cars&".
        assertTrue(started().getStringExtra("url").contains("&q=red+cars&"));
    }

    @Test
    public void drawerOpensDownloadsAndHeaderOpensPixabay() {
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Downloads", nav.getMenu().findItem(R.id.nav_downloads).getTitle().toString());
        nav.getMenu().performIdentifierAction(R.id.nav_downloads, 0);
        // The Downloads entry passes a path under external storage as the url, not a web address.
        assertTrue(started().getStringExtra("url").startsWith(Environment.getExternalStorageDirectory().getPath() + "/"));

        nav.getHeaderView(0).findViewById(R.id.pix_link).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://pixabay.com", browser.getDataString());
    }

    @Test
    public void backShowsExitDialog() {
        // NEGATIVE comes first so the activity is still running for the second round, where
        // POSITIVE must finish it.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Exit App!", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            AdView banner = dialog.findViewById(R.id.custom_dia_ad);
            assertNotNull(banner.getChildAt(0));
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, main.isFinishing());
        }
    }
}
