package sj.awesomeimages;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import d.b.c.i;
import d.b.c.l;
import d.b.e.a.d_2;

import e.d.b.a.a.f_2;
import e.d.b.a.a.g_2;
import e.d.b.a.a.n;

import app.main.CancelClickListener;
import app.main.DialogAdListener;
import app.main.ExitClickListener;
import app.gallery.CategoryAdapter;
import app.model.Attachment;

import java.util.ArrayList;

/**
 * Home screen with a drawer, a two-column category grid and a search box that opens a category
 * popup.
 */
public class MainActivity extends l implements CategoryAdapter.CategoryClickListener, NavigationView.a {
    public RecyclerView categoriesList;
    public Toolbar toolbar;
    public ArrayList<Attachment> categories;
    public DrawerLayout drawerLayout;
    public MenuItem searchItem;
    public static final int defaultIndex;
    public AdView adView;
    public FrameLayout adContainer;
    public Intent pendingIntent;

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it opens an exit dialog that carries its own banner ad.
        i.a builder = new i.a(this, R.style.AlertDialogTheme);
        builder.a.d = "Exit App!";
        // The dialog cannot be dismissed by tapping outside, so the user must choose EXIT or No.
        builder.a.k = false;
        View view = this.getLayoutInflater().inflate(R.layout.custom_dia, null, false);

        AdView adView_2 = view.findViewById(R.id.custom_dia_ad);
        f_2.a aBuilder = new f_2.a();
        f_2 adRequest = new f_2(aBuilder);
        adView_2.setAdListener(new DialogAdListener(this, view, adView_2));
        adView_2.a(adRequest);

        builder.a.o = view;
        ExitClickListener exitListener = new ExitClickListener(this);
        builder.a.g = "EXIT";
        builder.a.h = exitListener;
        CancelClickListener cancelListener = new CancelClickListener(this);
        builder.a.i = "No";
        builder.a.j = cancelListener;
        builder.c();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        n.j(this, new e.d.b.a.a.z.c_2() {
            @Override
            public void a(e.d.b.a.a.z.b initializationStatus) {
                return;
            }
        });
        this.adContainer = this.findViewById(R.id.ad_view_container1);
        this.adContainer.post(new Runnable() {
            @Override
            public void run() {
                MainActivity activity = MainActivity.this;
                activity.adView = new AdView(activity);
                activity.adView.setAdUnitId(activity.getResources().getString(R.string.banner_adUnit));
                activity.adContainer.removeAllViews();
                activity.adContainer.addView(activity.adView);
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
                float width = outMetrics.density;
                float adWidthPixels = activity.adContainer.getWidth();
                if (adWidthPixels == 0.0F) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                int adWidth = (int)(adWidthPixels / width);
                g_2 adSize = g_2.a(activity, adWidth);
                activity.adView.setAdSize(adSize);
                f_2.a builder1 = new f_2.a();
                f_2 adRequest = new f_2(builder1);
                activity.adView.a(adRequest);
            }

        });

        this.categoriesList = this.findViewById(R.id.categories_list);
        this.toolbar = this.findViewById(R.id.toolbar);
        this.drawerLayout = this.findViewById(R.id.drawer_layout);
        this.v(this.toolbar);
        d.b.c.c_2 toggle = new d.b.c.c_2(this, this.drawerLayout, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        DrawerLayout drawerLayout2 = this.drawerLayout;
        // The drawer's listener list is created lazily, so it is made here before the toggle is
        // added.
        if (drawerLayout2.C == null) {
            drawerLayout2.C = new ArrayList<>();
        }
        drawerLayout2.C.add(toggle);
        DrawerLayout drawerLayout3 = toggle.b;
        float startingPosition;
        // 8388611 is Gravity.START; the arrow starts fully turned when the start drawer is already
        // open.
        View drawerView = drawerLayout3.e(8388611);
        if (drawerView != null ? drawerLayout3.n(drawerView) : false)
            startingPosition = 1.0F;
        else
            startingPosition = 0.0F;
        toggle.e(startingPosition);
        d_2 mArrowDrawable = toggle.c;
        DrawerLayout drawerLayout4 = toggle.b;
        int indicatorResId;
        // The content description follows the same open or closed state as the arrow.
        View drawerView_2 = drawerLayout4.e(8388611);
        if (drawerView_2 != null ? drawerLayout4.n(drawerView_2) : false)
            indicatorResId = toggle.e;
        else
            indicatorResId = toggle.d;
        // The warning is logged once per toggle, guarded by its flag.
        if (!toggle.f && !toggle.a.b()) {
            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            toggle.f = true;
        }
        toggle.a.a(mArrowDrawable, indicatorResId);
        NavigationView navigationView = this.findViewById(R.id.nav_view);
        View headerLayout = navigationView.n.g.getChildAt(0);
        navigationView.setNavigationItemSelectedListener((NavigationView.a)this);
        ImageView pix_link = headerLayout.findViewById(R.id.pix_link);
        pix_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://pixabay.com"));
                MainActivity.this.startActivity(browserIntent);
            }
        });
        // Display order of the grid follows insertion order here; each entry pairs a label, a
        // drawable and a color string.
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
        // Two columns, vertical orientation, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, 1, false);
        this.categoriesList.setLayoutManager(layoutManager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.toolbar_search_menu, menu);
        this.searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView)this.searchItem.getActionView();
        searchView.setQueryHint("Search another category");
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.l(){
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView also run its default submit handling.
                if (!e.d.b.b.a.D(MainActivity.this)) {
                    Toast.makeText(MainActivity.this, "No internet connection" , 1).show();
                } else {
                    CategoryPopup popup = new CategoryPopup(MainActivity.this, query);
                    popup.show(MainActivity.this.getSupportFragmentManager(), popup.getTag());
                }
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
        // Collapsing on stop makes the search box start closed when the user returns.
        if (this.searchItem != null) {
            this.searchItem.collapseActionView();
        }
    }

    public void onClick(Attachment categoryModel) {
    }

    static {
        defaultIndex = 0;
    }
}
