/*
 * Shows one news article in a right-to-left screen with a navigation drawer of categories, and
 * lets the user step through a list of article ids. onCreate requires an "id" extra, sets up the
 * views, then calls loadNewsFeed, which creates the loading dialog, buttons and drawer adapter
 * that the later steps use. When the network is available, getInNewsFeed and parseResult fetch the
 * article and the categories through Retrofit and cache them in shared preferences. When it is
 * not, getofflineFeed and parseofflineResult read those caches instead. Forward and back buttons
 * relaunch this activity with the neighbouring id from the "ids" extra, wrapping around at both
 * ends.
 */
package com.cydaro.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.cydaro.Controller.RestManager;
import com.cydaro.MainActivity;
import com.cydaro.Model.adapter.NavigationAdapter;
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
 * Implements NavigationAdapter's click listener so that a tapped drawer row opens the matching
 * category.
 */
public class inNewsActivity extends AppCompatActivity implements NavigationAdapter.NavigationClickListener {
    private RestManager mManager;
    TextView in_news_title, toolbar_title, in_news_categories;
    private WebView webView=null;
    private LinearLayout info_press;
    private RecyclerView mNavigationRecyclerView , like_news_recyclerView;
    private NavigationAdapter mNavigationAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    private SpotsDialog mDialog;
    /**
     * Category list behind the drawer rows; onClick indexes it by adapter position, which matches
     * because rows are added in list order.
     */
    List<model> newsList;
    List<model> demoData;
    private ImageButton mClose, mForward, mBackward;
    private Switch noti_switch;
    private ImageView me;
    /**
     * Id of the article on screen, read from the "id" extra; it also forms the cache keys
     * "innewsact" + id and "title" + id.
     */
    private String id;
    /**
     * Index of the next article kept as a string; it is parsed back with Integer.parseInt before
     * use.
     */
    private String newPos;
    /**
     * Ordered article ids from the "ids" extra; it stays null when that extra is absent, and the
     * navigation buttons are then hidden.
     */
    ArrayList<String> IDs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayoutDirection exists only from API 17, so older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        setContentView(R.layout.in_news_page);
        Toolbar toolbar = findViewById(R.id.in_news_toolbar);
        LinearLayout navheader = findViewById(R.id.navheader);
        navheader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(inNewsActivity.this, MainActivity.class);
                // CLEAR_TOP removes any activities above an existing MainActivity in the task, and
                // finish drops this screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        noti_switch = findViewById(R.id.noti_switch);
        // INVISIBLE hides the switch but keeps its space in the toolbar layout.
        noti_switch.setVisibility(View.INVISIBLE);
        toolbar_title = findViewById(R.id.in_news_toolbar_title);
        Font.GeSSBold.apply(this, toolbar_title);
        DrawerLayout drawer = findViewById(R.id.in_news_drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Aligns the drawer indicator with the drawer's current open or closed state.
        toggle.syncState();

        me = findViewById(R.id.me);
        me.setVisibility(View.INVISIBLE);

        //call ui element
        webView = findViewById(R.id.webView);
        in_news_title = findViewById(R.id.in_news_title);
        in_news_categories = findViewById(R.id.in_news_categories);
        // enable JavaScript and Storage
        webView.getSettings().setJavaScriptEnabled(true);
        // The article body is loaded as an HTML string, so scripts and DOM storage in that markup
        // need these settings.
        webView.getSettings().setDomStorageEnabled(true);


        mManager = new RestManager();

        //check if id exist or not
        if (!getIntent().hasExtra("id"))
            throw new IllegalArgumentException(
                    "Activity cannot find  extras id");

        id = getIntent().getStringExtra("id");

        // Must run before the feed methods below, since they dismiss mDialog, fill
        // mNavigationAdapter and the button listeners use mClose, mForward and mBackward, all set
        // there.
        loadNewsFeed();
        // The article request and the categories request are separate asynchronous calls, so
        // either may finish first.
        if (getNetworkAvailability()) {
            getInNewsFeed();
            parseResult();
        } else {
            // The offline pair reads only what an earlier online visit stored under the same keys.
            getofflineFeed();
            parseofflineResult();
        }
        // getInNewsFeed or getofflineFeed has already filled IDs from this extra, so the listeners
        // below can read it.
        if (getIntent().hasExtra("ids")) {

            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //check id position
                    if (getPos(id) == IDs.size() - 1) {
                        newPos = "0";
                    } else {
                        newPos = (getPos(id) + 1) + "";
                    }
                    //get next position item
                    String id = IDs.get(Integer.parseInt(newPos));
                    Log.e("inNewsActivitynexstpos2", IDs.size() + "");
                    //reload activity
                    Intent intent = new Intent(inNewsActivity.this, inNewsActivity.class);
                    intent.putStringArrayListExtra("ids", IDs);
                    intent.putExtra("id", id);
                    Log.e("inNewsActivitynexstpos1", inNewsActivity.this.id + "");
                    startActivity(intent);
                    finish();
                }
            });
            mBackward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //check id position
                    if (getPos(id) == 0) {
                        newPos = IDs.size() - 1 + "";
                    } else {
                        newPos = (getPos(id) - 1) + "";
                    }
                    //get previous item
                    String id = IDs.get(Integer.parseInt(newPos));
                    Log.e("inNewsActivitynexstpos2", IDs.size() + "");
                    //reload activity
                    Intent intent = new Intent(inNewsActivity.this, inNewsActivity.class);
                    intent.putStringArrayListExtra("ids", IDs);
                    intent.putExtra("id", id);
                    Log.e("inNewsActivitynexstpos1", inNewsActivity.this.id + "");
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            // Without a list of ids there is nothing to step through, so all three navigation
            // buttons are hidden.
            mBackward.setVisibility(View.INVISIBLE);
            mClose.setVisibility(View.INVISIBLE);
            mForward.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Wraps Utils.isNetworkAvailable with the application context; onCreate uses it to pick the
     * online or offline path.
     */
    public boolean getNetworkAvailability() {
        return Utils.isNetworkAvailable(getApplicationContext());

    }

    // function to show the loading dialog and set up the buttons and lists
    private void loadNewsFeed() {
        // The dialog stays on screen until an article load succeeds, fails or finds no cache, and
        // each of those paths dismisses it.
        mDialog = new SpotsDialog(this, R.style.NewDialog);
        mDialog.show();

        mClose = findViewById(R.id.news_close);
        mForward = findViewById(R.id.news_forward);
        mBackward = findViewById(R.id.news_back);

        mNavigationRecyclerView = findViewById(R.id.navigation_recyclerView);
        like_news_recyclerView = findViewById(R.id.like_news_recyclerView);

        // Arranges the related-news list in four columns that scroll vertically.
        StaggeredGridLayoutManager gridLayoutManager
                = new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL);

        like_news_recyclerView.setLayoutManager(gridLayoutManager);// set LayoutManager to RecyclerView

        // Fixed size lets the list skip re-measuring itself when rows are added one at a time.
        mNavigationRecyclerView.setHasFixedSize(true);
        mNavigationRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        mNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false));


        mNavigationAdapter = new NavigationAdapter(this);
        mNavigationRecyclerView.setAdapter(mNavigationAdapter);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.in_news_drawer_layout);
        // An open drawer is closed first, so the back press does not leave the screen.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handle Key Back Button event to go back webview history

        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // get inofflinefeed
    private void getofflineFeed() {
        //get id
        id = getIntent().getStringExtra("id");
        // IDs is set only when the extra exists, which is what onCreate checks before using it.
        if (getIntent().hasExtra("ids")) {

            IDs = getIntent().getStringArrayListExtra("ids");
        }
        // The cached list must exist and be non-empty; otherwise the else branch shows a
        // persistent message instead of content.
        if (MyPreferencesActivity.loadlist(getApplicationContext(), "innewsact" + id) != null && !MyPreferencesActivity.loadlist(getApplicationContext(), "innewsact" + id).isEmpty()) {
            List<model> newsList = MyPreferencesActivity.loadlist(getApplicationContext(), "innewsact" + id);

            //set title
            String title = MyPreferencesActivity.loadtitle(this.getApplicationContext(), "title" + id);
            in_news_title.setText(title);

            Log.e("getofflineFeed", "yes");
            //get body info
            //set news to web view
            webView.loadData(newsList.get(0).getBodytext(), "text/html; charset=utf-8", null);
            mDialog.dismiss();
        } else {
            Log.e("getofflineFeed", "no");

            mDialog.dismiss();
            // LENGTH_INDEFINITE keeps the message up until dismissed; the "X" action has an empty
            // handler, so tapping it only closes the bar.
            Snackbar bar = Snackbar.make(webView, "لا يوجد انترنت", Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(getResources().getColor(R.color.colorPrimaryDark))
                    .setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
            bar.show();
        }
    }

    // function to get inappNewsfeed items
    private void getInNewsFeed() {
        //get id
        id = getIntent().getStringExtra("id");
        if (getIntent().hasExtra("ids")) {

            IDs = getIntent().getStringArrayListExtra("ids");
        }

        //create call service
        Call<List<model>> listCall = mManager.getNewsService().getInNews("articles_details", id);
        Log.e("inNewsActivity1", "" + listCall);
        Log.e("inNewsActivityid", "" + id);
        listCall.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {

                //get response feed
                if (response.isSuccessful()) {
                    List<model> newsList = response.body();
                    // Cached under the same key getofflineFeed reads, so this article can be shown
                    // later without a network.
                    MyPreferencesActivity.storeList(inNewsActivity.this.getApplicationContext(), newsList, "innewsact" + inNewsActivity.this.id); //store list for offline mode
                    Log.e("inNewsActivity3", String.valueOf(response.body()));

                    //set title
                    in_news_title.setText(newsList.get(0).getHometext());
                    // The title is stored separately under "title" + id, the key loadtitle reads
                    // in offline mode.
                    MyPreferencesActivity.storeTitle(inNewsActivity.this.getApplicationContext(), "title" + inNewsActivity.this.id, newsList.get(0).getHometext());
                    //get body info
                    //set news to web view
                    webView.loadData(newsList.get(0).getBodytext(), "text/html; charset=utf-8", null);
                } else {
                    // A failed response is only logged by status: 400 and 404 get their own
                    // messages and any other code gets a generic one.
                    int sc = response.code();
                    Log.e("responsecode", response.code() + "");
                    switch (sc) {
                        case 400:
                            Log.e("Error 400", "Bad Request");
                            break;
                        case 404:
                            Log.e("Error 404", "Not Found");
                            break;
                        default:
                            Log.e("Error1", "Generic Error");
                    }
                }
                // Runs for both successful and failed responses, so the dialog never outlives the
                // reply.
                mDialog.dismiss();
            }

            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {
                // Network or parsing failures also close the dialog and show the error text
                // briefly.
                mDialog.dismiss();
                Toast.makeText(inNewsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //function to get item pos
    private int getPos(String id) {
        // Returns the index of the id in IDs by equals, or -1 when it is absent.
        return IDs.indexOf(id);
    }

    //function to get menue items from sharedPreference
    private void parseofflineResult() {
        // Reads the category list cached under "pagerlistinfo"; an absent or empty cache leads to
        // the message in the else branch.
        if (MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo") != null && !MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo").isEmpty()) {
            newsList = MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo");
            for (int i = 0; i < newsList.size(); i++) {
                model model = newsList.get(i);
                Log.v("save2", model + "");

                // Rows are added in list order, so each adapter position equals the index in
                // newsList that onClick uses.
                mNavigationAdapter.addNavigation(model);
            }
        } else {
            Snackbar bar = Snackbar.make(mNavigationRecyclerView, "لا يوجد انترنت", Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(getResources().getColor(R.color.colorPrimaryDark))
                    .setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
            bar.show();
        }
    }

    //function to get menue items from online mode
    private void parseResult() {

        // Starts each online load with an empty list.
        demoData = new ArrayList<>();
        //create call service
        Call<List<model>> listCall = mManager.getNewsService().getCategories("categories");
        // Builds a second Call only to log it; the enqueued request is listCall.
        Log.v("save1", mManager.getNewsService().getCategories("categories") + "");
        listCall.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                //get response feed
                if (response.isSuccessful()) {
                    // Replaces the field rather than a local so that onClick can later map a
                    // drawer position back to a category.
                    newsList = response.body();
                    for (int i = 0; i < newsList.size(); i++) {
                        model model = newsList.get(i);
                        Log.v("save2", model + "");

                        mNavigationAdapter.addNavigation(model);

                    }
                } else {
                    int sc = response.code();
                    Log.e("responsecode", response.code() + "");
                    switch (sc) {
                        case 400:
                            Log.e("Error 400", "Bad Request");
                            break;
                        case 404:
                            Log.e("Error 404", "Not Found");
                            break;
                        default:
                            Log.e("Error1", "Generic Error");
                    }
                }

            }

            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {
                // Unlike the article request, this callback does not touch the dialog; article
                // loading alone controls it.
                Toast.makeText(inNewsActivity.this.getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onClick(int position) {
        Intent intent = new Intent(this, inappActivity.class);
        // The category id is sent under "cid" to inappActivity, and this screen finishes so it is
        // not kept behind that list.
        intent.putExtra("cid", newsList.get(position).getId()); //value mean categories id
        startActivity(intent);
        finish();
        DrawerLayout drawer = findViewById(R.id.in_news_drawer_layout);
        // Closes the drawer if it is still open when the activity finishes.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
    }


}
