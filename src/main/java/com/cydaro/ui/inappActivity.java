/*
 * Shows the articles of one category, chosen by the "cid" intent extra, in a list with a
 * navigation drawer of all categories. onCreate builds the views, then loadNewsFeed clears the
 * list and fills it in one of two ways. Online, it fetches through RestManager and caches the
 * result in MyPreferencesActivity under "inappActivity"+cid. Offline, it reads that cache.
 * parseResult or parseOffResult fill the drawer with categories the same way. innewsList and IDs
 * share indices with the article adapter, and newsList with the drawer adapter, so click positions
 * index straight into them. Picking a drawer category restarts this activity with the new cid, and
 * picking an article opens inNewsActivity.
 */
package com.cydaro.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.cydaro.Controller.RestManager;
import com.cydaro.MainActivity;
import com.cydaro.Model.adapter.NavigationAdapter;
import com.cydaro.Model.adapter.inCategoriesAdapter;
import com.cydaro.Model.helper.Utils;
import com.cydaro.Model.model;
import com.cydaro.Model.utils.Font;
import com.cydaro.R;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own swipe-refresh listener and as the click listener for both the article adapter
 * (inCategoriesRecycleClick) and the drawer adapter (onClick).
 */
public class inappActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, inCategoriesAdapter.inClickListener, NavigationAdapter.NavigationClickListener {

    private RestManager mManager;
    private SpotsDialog mDialog;
    private RecyclerView mRecyclerView;
    private inCategoriesAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ImageButton mClose;

    private NavigationAdapter mNavigationAdapter;
    private RecyclerView mNavigationRecyclerView;

    /**
     * Articles of the current category in adapter order, set by getInFeed or getofflineInFeed and
     * read by inCategoriesRecycleClick.
     */
    List<model> innewsList;
    /**
     * Categories shown in the drawer in adapter order; onClick reads the picked category's ID from
     * it.
     */
    List<model> newsList;
    /**
     * IDs of innewsList in the same order, handed whole to inNewsActivity along with the clicked
     * one.
     */
    private List<String> IDs;
    private String cid;

    private LinearLayout info_press;

    List<model> demoData;

    SwipeRefreshLayout swipeLayout;
    private ImageView me;
    TextView toolbar_title;
    private Switch noti_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so older devices keep the
        // default layout direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.in_activity_page);
        Toolbar toolbar = findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title is shown in the custom toolbar_title view instead of the action bar's own
            // title.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        noti_switch = findViewById(R.id.noti_switch);
        // The switch belongs to the layout but is hidden on this screen; INVISIBLE still keeps its
        // space.
        noti_switch.setVisibility(View.INVISIBLE);

        info_press = findViewById(R.id.navheader);
        info_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(inappActivity.this, MainActivity.class);
                // CLEAR_TOP drops any activities above an existing MainActivity in the back stack,
                // and finish removes this one as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });


        toolbar_title = findViewById(R.id.in_toolbar_title);
        Font.GeSSBold.apply(this, toolbar_title);

        DrawerLayout drawer = findViewById(R.id.in_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to the drawer so its toolbar icon follows opening and closing;
        // syncState sets the icon to the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        me = findViewById(R.id.me);
        me.setVisibility(View.INVISIBLE);

        mManager = new RestManager();

        mRecyclerView = findViewById(R.id.in_recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter must exist before loadNewsFeed, which resets it and adds items to it.
        mAdapter = new inCategoriesAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        // loadNewsFeed also looks up mClose, so it has to run before the click listener is set on
        // mClose below.
        loadNewsFeed();
        swipeLayout = findViewById(R.id.swipe_container);
        // New refresh swipe.........................
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Drawer categories come from the network when online, otherwise from the list stored
        // under "pagerlistinfo"; either way loadNewsFeed has already created mNavigationAdapter.
        if (getNetworkAvailability()) {

            parseResult();
        }
        else {
            parseOffResult();

        }

    }


    /**
     * Clears the article list, shows the loading dialog and creates the drawer's adapter once, so
     * a reload keeps the categories in it. Every path below dismisses the dialog.
     */
    private void loadNewsFeed() {
        // mDialog is replaced on each call, and the callbacks dismiss whichever dialog the field
        // holds when they run.
        mDialog = new SpotsDialog(this, R.style.NewDialog);
        // Emptying the adapter first keeps a refresh from appending a second copy of the articles.
        mAdapter.reset();
        mDialog.show();
        // navigation drawer
        mClose = findViewById(R.id.page_close);
        mNavigationRecyclerView = findViewById(R.id.navigation_recyclerView);
        mNavigationRecyclerView.setHasFixedSize(true);
        mNavigationRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext() , LinearLayoutManager.VERTICAL , false));
        if (mNavigationAdapter == null) mNavigationAdapter = new NavigationAdapter(this);
        mNavigationRecyclerView.setAdapter(mNavigationAdapter);

        if (getNetworkAvailability()) {

            getInFeed();
        }
        else {
            getofflineInFeed();

        }

    }

    private void getofflineInFeed() {

        // The cache key matches the one getInFeed writes, so a category loaded online before can
        // be shown offline.
        String cid = getIntent().getStringExtra("cid");

        // A null result and an empty list both fall through to the Snackbar branch.
        if ((MyPreferencesActivity.loadlist(getApplicationContext(), "inappActivity"+cid) != null) && (!MyPreferencesActivity.loadlist(getApplicationContext(), "inappActivity"+cid).isEmpty())) {

            IDs = new ArrayList<>();

            innewsList = MyPreferencesActivity.loadlist(getApplicationContext(), "inappActivity"+cid);
            for (int i = 0; i < innewsList.size(); i++) {
                model item = innewsList.get(i);
                Log.e("inappActivity2", "" + innewsList.get(i));
                // IDs is fresh here, so add(i, …) appends; a cached list of 3 articles leaves IDs
                // with their 3 IDs at positions 0–2, matching the adapter's rows.
                IDs.add(i, innewsList.get(i).getId());
                mAdapter.addInCat(item);
            }
            mDialog.dismiss();
        }
        else {
            mDialog.dismiss();
            // Indefinite length keeps the bar until the user taps X; the empty listener is enough
            // because Snackbar dismisses itself after an action click.
            Snackbar bar = Snackbar.make(mRecyclerView, "لا يوجد انترنت", Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(getResources().getColor(R.color.colorPrimaryDark))
                    .setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
            bar.show();
        }

    }

    private void getInFeed() {
        // Without a category ID there is nothing to request, so a missing extra fails at once with
        // IllegalArgumentException.
        if (!getIntent().hasExtra("cid")) throw new IllegalArgumentException("Activity cannot find  extras cid");
        cid = getIntent().getStringExtra("cid");
        // enqueue runs the request in the background and Retrofit delivers onResponse or onFailure
        // on the main thread, where touching the adapter is allowed.
        final Call<List<model>> call = mManager.getNewsService().getAllNews("moreArticles","0",cid);

        Log.e("inappActivity",""+ call);
        Log.e("inappActivity3",""+ cid);
        // Recreated before the request so IDs holds only the IDs of the list about to arrive.
        IDs = new ArrayList<>();
        call.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                if (response.isSuccessful()) {

                    innewsList = response.body();
                    // Caching on each successful load keeps the offline copy as recent as the last
                    // online visit to this category.
                    MyPreferencesActivity.storeList(getApplicationContext(), innewsList , "inappActivity" +cid);
                    Log.e("inappActivity1", "" + response.body());



                    // The loop fills the adapter and IDs together, so position i in the adapter,
                    // IDs and innewsList refers to the same article.
                    for (int i = 0; i < innewsList.size(); i++) {
                        model item = innewsList.get(i);
                        Log.e("inappActivity2", "" + innewsList.get(i));
                        IDs.add(i, innewsList.get(i).getId());
                        mAdapter.addInCat(item);
                    }
                }

                else {
                    // On an error status the list stays empty and the code is only logged.
                    int statusCode  = response.code();
                    Log.e("responsecode",""+ response.code());
                    switch (statusCode){
                        case 404:
                            Log.e("Error 404", "Not Found");
                            break;
                        case 400:
                            Log.e("Error 400", "Bad Request");
                            break;
                        default:
                            Log.e("Error1", "Generic Error");
                            break;
                    }
                }
                // Dismissed after both branches, so the dialog closes whatever status came back.
                mDialog.dismiss();
            }
            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {

                // Network or conversion failures land here; the dialog is closed and the
                // exception's message is shown.
                mDialog.dismiss();
                Toast.makeText(inappActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void parseOffResult() {
        // Same null-or-empty check as the article cache, applied to the categories list.
        if ((MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo") != null) && (!MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo").isEmpty())) {
            newsList = MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo");
            for (int i = 0; i < newsList.size(); i++) {
                model item = newsList.get(i);
                Log.v("save2",""+ item);
                mNavigationAdapter.addNavigation(item);
            }
        }
    }

    private void parseResult() {
        demoData = new ArrayList<>();
        // No cache is written for categories here; the response only fills the drawer adapter.
        final Call<List<model>> call = mManager.getNewsService().getCategories("categories");
        Log.v("save1",""+ mManager.getNewsService().getCategories("categories"));
        call.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                if (response.isSuccessful()) {

                    newsList = response.body();


                    // Drawer positions follow newsList order, which onClick relies on to find the
                    // picked category.
                    for (int i = 0; i < newsList.size(); i++) {
                        model item = newsList.get(i);
                        Log.v("save2",""+ item);
                        mNavigationAdapter.addNavigation(item);
                    }

                }
                else {

                    // A failed status leaves the drawer empty and nothing is retried.
                    int statusCode  = response.code();
                    Log.e("responsecode",""+ response.code());
                    switch (statusCode){
                        case 404:
                            Log.e("Error 404", "Not Found");
                            break;
                        case 400:
                            Log.e("Error 400", "Bad Request");
                            break;
                        default:
                            Log.e("Error1", "Generic Error");
                            break;
                    }

                }
            }
            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {
                Toast.makeText(inappActivity.this.getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a second press leaves the screen.
        DrawerLayout drawer = findViewById(R.id.in_drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            finish();
        }
    }

    /**
     * Both onCreate and loadNewsFeed ask this, so the article list and the drawer each choose
     * network or cache on their own.
     */
    public boolean getNetworkAvailability() {
        return Utils.isNetworkAvailable(this);
    }

    @Override
    public void onClick(int position) {
        // Opening a category means a new instance of this activity with that cid, and finish keeps
        // the back stack from growing with each pick.
        Intent intent = new Intent(this, inappActivity.class);
        intent.putExtra("cid",newsList.get(position).getId());
        startActivity(intent);
        finish();

        DrawerLayout drawer = findViewById(R.id.in_drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
    }

    @Override
    public void inCategoriesRecycleClick(int position) {

        // IDs is always built as an ArrayList, so the cast holds; inNewsActivity receives the
        // whole list plus the clicked article's ID.
        Intent intent = new Intent(this, inNewsActivity.class);
        intent.putStringArrayListExtra("ids", (ArrayList<String>) IDs);
        intent.putExtra("id", innewsList.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The one-second delay keeps the spinner visible before reloading; the spinner stops right
        // after the load starts, not when data arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                loadNewsFeed();
                swipeLayout.setRefreshing(false);
            }
        }, 1000);
    }

}
