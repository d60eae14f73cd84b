/*
 * Home screen that lists ten fixed image categories in a two-column grid, with a navigation
 * drawer, a toolbar search box and an adaptive banner ad. Submitting a search opens a
 * CategoryPopup for the query when the device is online. The drawer's downloads item starts
 * ImagesActivity on the downloads folder used before Android 10. The banner is built in a runnable
 * posted to its container so its width is known, and the back key asks for confirmation in a
 * dialog that carries its own ad.
 */
package sj.awesomeimages;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;

import app.NetworkState;
import app.main.CancelClickListener;
import app.main.DialogAdListener;
import app.main.ExitClickListener;
import app.gallery.CategoryAdapter;
import app.model.Attachment;

import java.util.ArrayList;

/**
 * Serves as the navigation drawer's item listener and is also handed to CategoryAdapter as a
 * CategoryClickListener.
 */
public class MainActivity extends AppCompatActivity implements CategoryAdapter.CategoryClickListener, NavigationView.OnNavigationItemSelectedListener {
    public RecyclerView categoriesList;
    public Toolbar toolbar;
    public ArrayList<Attachment> categories;
    public DrawerLayout drawerLayout;
    public MenuItem searchItem;
    public static final int defaultIndex = 0;
    public AdView adView;
    public FrameLayout adContainer;
    public Intent imagesIntent;

    /**
     * Replaces the default back handling with a non-cancelable exit dialog; the activity stays
     * open until its EXIT or No button runs the matching listener.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setTitle("Exit App!");
        builder.setCancelable(false);
        View view = this.getLayoutInflater().inflate(R.layout.custom_dia, null, false);

        // The dialog's banner is loaded before show(), and DialogAdListener receives its load
        // callbacks together with the inflated dialog view and the ad view.
        AdView dialogAdView = view.findViewById(R.id.custom_dia_ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        dialogAdView.setAdListener(new DialogAdListener(this, view, dialogAdView));
        dialogAdView.loadAd(adRequest);

        builder.setView(view);
        ExitClickListener exitListener = new ExitClickListener(this);
        builder.setPositiveButton("EXIT", exitListener);
        CancelClickListener cancelListener = new CancelClickListener(this);
        builder.setNegativeButton("No", cancelListener);
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        // The initialization result is ignored; the banner request below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                return;
            }
        });
        this.adContainer = this.findViewById(R.id.ad_view_container1);
        // Posted so it runs after the container has been laid out and can report its width.
        this.adContainer.post(new Runnable() {
            @Override
            public void run() {
                MainActivity activity = MainActivity.this;
                activity.adView = new AdView(activity);
                activity.adView.setAdUnitId(activity.getResources().getString(R.string.banner_adUnit));
                activity.adContainer.removeAllViews();
                activity.adContainer.addView(activity.adView);
                DisplayMetrics outMetrics;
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
                float density = outMetrics.density;
                float adWidthPixels = activity.adContainer.getWidth();
                // A container still at width 0 falls back to the full screen width in pixels.
                if (adWidthPixels == 0.0F) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                // Example: 720 px at density 2.0 gives a 360 dp banner; fractional results are
                // truncated toward zero.
                int adWidth = (int)(adWidthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
                activity.adView.setAdSize(adSize);
                AdRequest adRequest = new AdRequest.Builder().build();
                activity.adView.loadAd(adRequest);
            }

        });

        this.categoriesList = this.findViewById(R.id.categories_list);
        this.toolbar = this.findViewById(R.id.toolbar);
        this.drawerLayout = this.findViewById(R.id.drawer_layout);
        this.setSupportActionBar(this.toolbar);
        // The toggle ties the toolbar's menu icon to the drawer, and syncState() sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = this.findViewById(R.id.nav_view);
        // The first header view holds pix_link, whose tap opens the image site in a browser.
        View headerLayout = navigationView.getHeaderView(0);
        navigationView.setNavigationItemSelectedListener(this);
        ImageView pix_link = headerLayout.findViewById(R.id.pix_link);
        pix_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://pixabay.com"));
                MainActivity.this.startActivity(browserIntent);
            }
        });
        // Each category has a title, a drawable and a color string; the colors appear in both
        // eight-digit and six-digit hex forms.
        this.categories = new ArrayList<>();
        this.categories.add(new Attachment("Backgrounds", R.drawable.backgrounds, "#ffff4444"));
        this.categories.add(new Attachment("Animals", R.drawable.animals, "#008000"));
        this.categories.add(new Attachment("Nature", R.drawable.nature, "#8BC34A"));
        this.categories.add(new Attachment("Music", R.drawable.music, "#4169E1"));
        this.categories.add(new Attachment("Food", R.drawable.food, "#FFD700"));
        this.categories.add(new Attachment("Science", R.drawable.technology, "#ffff8800"));
        this.categories.add(new Attachment("Sports", R.drawable.sport, "#CD853F"));
        this.categories.add(new Attachment("Travel", R.drawable.travel, "#9400D3"));
        this.categories.add(new Attachment("Education", R.drawable.education, "#7B68EE"));
        this.categories.add(new Attachment("Feelings", R.drawable.feelings, "#B22222"));
        CategoryAdapter adapter = new CategoryAdapter(this, this.categories, this);
        this.categoriesList.setAdapter(adapter);
        // Two columns, scrolling vertically, in normal (not reversed) order.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        this.categoriesList.setLayoutManager(layoutManager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.toolbar_search_menu, menu);
        this.searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView)this.searchItem.getActionView();
        searchView.setQueryHint("Search another category");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            public boolean onQueryTextSubmit(String query) {
                // Searching needs a connection; offline, only a toast is shown and no popup opens.
                if (!NetworkState.isConnected(MainActivity.this)) {
                    Toast.makeText(MainActivity.this, "No internet connection" , Toast.LENGTH_LONG).show();
                } else {
                    CategoryPopup popup = new CategoryPopup(MainActivity.this, query);
                    popup.show(MainActivity.this.getSupportFragmentManager(), popup.getTag());
                }
                // Returning false lets the SearchView also run its default submit action.
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Collapsing the search field on stop means returning to this screen shows the toolbar
        // without the old query open.
        if (this.searchItem != null) {
            this.searchItem.collapseActionView();
        }
    }

    public void onClick(Attachment categoryModel) {
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer's one item opens the folder that downloads are saved to before Android 10.
        if (item.getItemId() == R.id.nav_downloads) {
            Intent downloadsIntent = new Intent(this, ImagesActivity.class);
            downloadsIntent.putExtra("category", "Downloads");
            downloadsIntent.putExtra("url", Environment.getExternalStorageDirectory() + "/Awesome Images/");
            this.startActivity(downloadsIntent);
        }
        this.drawerLayout.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as the selected one.
        return true;
    }
}
