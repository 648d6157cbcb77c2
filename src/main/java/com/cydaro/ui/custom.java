/*
 * Shows a web page in a WebView beside a navigation drawer of categories, and opens inappActivity
 * for the category the user taps. onCreate forces a right-to-left layout, sets up the toolbar,
 * drawer toggle and WebView, then calls loadNewsFeed to prepare the drawer list. With a
 * connection, it loads the page behind a progress dialog and asks the REST service for categories
 * asynchronously. Without one, it shows a no-connection bar and fills the drawer from the list
 * cached in preferences. Both paths set newsList and add its items to the adapter in the same
 * order, which lets onClick use a drawer position as an index into newsList.
 */
package com.cydaro.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class custom extends AppCompatActivity implements NavigationAdapter.NavigationClickListener{

    private RecyclerView mNavigationRecyclerView;
    private NavigationAdapter mNavigationAdapter;
    private RestManager mManager;
    List<model> newsList;
    private WebView webView;
    private ProgressDialog progressBar;
    TextView toolbar_title;
    private Switch noti_switch;
    RecyclerView.LayoutManager mLayoutManager;
    List<model> demoData;
    ArrayList<String> IDs;
    private ImageButton mClose;
    private ImageView me;

     @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         //set  RTL
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
             // setLayoutDirection exists only from API 17, hence the version check; older devices
             // keep the default direction.
             getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
         }

        setContentView(R.layout.in_custom_page);
        Toolbar toolbar = findViewById(R.id.in_custom_toolbar);
        LinearLayout navheader = findViewById(R.id.navheader);
        navheader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent setupIntent = new Intent(custom.this, MainActivity.class);
                // CLEAR_TOP removes the screens above an existing MainActivity in the task, so
                // tapping the header goes back to it instead of piling another copy on top.
                setupIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(setupIntent);
                finish();
            }
        });
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        //set up noti_switch
        noti_switch = this.findViewById(R.id.noti_switch);
        // INVISIBLE hides the switch but keeps its space in the toolbar layout, unlike GONE.
        noti_switch.setVisibility(View.INVISIBLE);
        //Set up toolbar title
        toolbar_title = findViewById(R.id.in_custom_toolbar_title);
        Font.GeSSBold.apply(this, toolbar_title);
        //ActionBar and navigation initialization
        DrawerLayout drawer = findViewById(R.id.in_news_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState puts the toggle's icon in step with the drawer's current open or closed state
        // once the listener is attached.
        toggle.syncState();

        me = findViewById(R.id.me);
        me.setVisibility(View.INVISIBLE);
        webView = findViewById(R.id.custom_webView);

        // allows the webpage to run javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);

        mManager = new RestManager();
        // loadNewsFeed has to run before either feed path and before the close listener below,
        // because it assigns mClose and creates the adapter that both parse methods add to.
        loadNewsFeed();
        if(getNetworkAvailability()) {
            getInNewsFeed();//load the intended url
            parseResult();
        }else{
            getofflineFeed();
            parseofflineResult();
        }
        //click to close activity
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }


    /**
     * The result is checked only once in this class, in onCreate, to choose between online and
     * offline loading.
     */
    public boolean getNetworkAvailability() {
        return Utils.isNetworkAvailable(getApplicationContext());
    }


    private void loadNewsFeed() {
        mClose = findViewById(R.id.custom_close);
        mNavigationRecyclerView = findViewById(R.id.navigation_recyclerView);
        mNavigationRecyclerView.setHasFixedSize(true);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so categories added one by one do not force a full relayout.
        mNavigationRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mNavigationAdapter = new NavigationAdapter(this);
        mNavigationRecyclerView.setAdapter(mNavigationAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page may still be loading; the dialog must not outlive the screen.
        if (progressBar != null) progressBar.dismiss();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.in_news_drawer_layout);
        // The first back press closes an open drawer; only a back press with the drawer closed
        // finishes the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed here while the WebView has history, so pages are stepped back one at a
        // time and onBackPressed runs only once that history is empty.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void getofflineFeed(){
        // The indefinite bar stays until dismissed. The empty action listener exists so the X
        // button appears, and Snackbar hides itself after any action tap.
        Snackbar s = Snackbar.make(webView, "لا يوجد انترنت", Snackbar.LENGTH_INDEFINITE).setActionTextColor(getResources().getColor(R.color.colorPrimaryDark)).setAction("X", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        s.show();
    }
    private void getInNewsFeed() {
        final AlertDialog alertDialog = new AlertDialog.Builder(custom.this).create();
        // The dialog is shown before loading starts and kept in a field, so onPageFinished and
        // onDestroy can dismiss it.
        progressBar = ProgressDialog.show(custom.this, "تحميل", "جاري التحميل...");
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true after loadUrl keeps every followed link inside this WebView
                // rather than handing it to another app.
                view.loadUrl(url);
                return true;

            }
              @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished fires for every page loaded, followed links included, so the
                // isShowing check skips dismissal once the dialog is already gone.
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(custom.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                // The single dialog built above is reused, with its title, message and OK button
                // set again on each error.
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { return; } });
                // A finished screen has no window left to show the dialog in.
                if (!isFinishing()) alertDialog.show();

            }
        });
        webView.loadUrl("http://www.southnews.example/sharek.php");
    }

    private void parseofflineResult(){


        // The cached list is used only when present and non-empty; otherwise a no-connection bar
        // is anchored to the drawer list. Each loadlist call parses the stored JSON anew.
        if(MyPreferencesActivity.loadlist(getApplicationContext(),"pagerlistinfo")!= null &&!MyPreferencesActivity.loadlist(getApplicationContext(),"pagerlistinfo").isEmpty()) {
            newsList = MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo");
            for (int i = 0; i < newsList.size(); i++) {
                model category = newsList.get(i);
                Log.v("save2",""+category);
                // Items go in list order, so drawer position i matches newsList index i, which
                // onClick relies on.
                mNavigationAdapter.addNavigation(category);

            }

        }else{


            Snackbar s = Snackbar.make(mNavigationRecyclerView, "لا يوجد انترنت", Snackbar.LENGTH_INDEFINITE).setActionTextColor(getResources().getColor(R.color.colorPrimaryDark)).setAction("X", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            s.show();
        }
    }

    private void parseResult() {
        demoData = new ArrayList<model>();
        Call<List<model>> categoriesCall = mManager.getNewsService().getCategories("categories");
        Log.v("save1",""+ mManager.getNewsService().getCategories("categories"));
        // enqueue runs the request in the background, and Retrofit on Android delivers onResponse
        // and onFailure on the main thread, so the adapter can be updated directly.
        categoriesCall.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                if (response.isSuccessful()) {
                    // This replaces newsList with the server's list, the same field the offline
                    // path fills, so onClick works with either source.
                    newsList = response.body();
                    for (int i = 0; i < newsList.size(); i++) {
                        model category = newsList.get(i);
                        Log.v("save2",""+category);
                        mNavigationAdapter.addNavigation(category);

                    }

                } else {
                    int sc = response.code();
                    Log.e("responsecode", ""+ response.code());
                    // Unsuccessful responses are only logged, and the drawer stays empty. For
                    // example, 400 and 404 get their own messages, while 500 falls to the generic
                    // one.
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
                // onFailure covers network and conversion errors; the exception message is shown
                // as a toast, and the drawer stays empty.
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onClick(int position) {
        Intent intent = new Intent(this, inappActivity.class);
        // The tapped position indexes newsList directly, so the list must hold the adapter's items
        // in the same order; the category id reaches inappActivity as the "cid" extra.
        intent.putExtra("cid", newsList.get(position).getId());
        startActivity(intent);
        finish();
        // finish() only schedules the end of this activity, so the drawer views still exist and
        // can be closed here.
        DrawerLayout drawer = findViewById(R.id.in_news_drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }



}
