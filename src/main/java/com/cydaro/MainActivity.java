/*
 * Builds the home screen: it forces a right-to-left window, links the tab strip to a pager and
 * then fills the pager's adapter with categories. The categories come from an asynchronous
 * Retrofit call when a network is present, or otherwise from the saved list. Tabs and pager share
 * one PagerAdapter, and the tabs take their titles from the adapter that addcats fills. The online
 * success path also saves the list, and a later offline start reads it back. The adapter must be
 * set and the tabs linked before any category arrives.
 */
package com.cydaro;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cydaro.Controller.RestManager;
import com.cydaro.Model.adapter.PagerAdapter;
import com.cydaro.Model.helper.Utils;
import com.cydaro.Model.model;
import com.cydaro.Model.utils.Font;
import com.cydaro.ui.MyPreferencesActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: the categories as tabs, each tab a newFragment page with that category's articles.
 * The categories come from the network when it is available, otherwise from the list cached under
 * "pagerlistinfo", which the other screens read for their drawers.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Created in onCreate before either loading path runs; only parseResult uses it.
     */
    private RestManager mManager;
    private PagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    TextView toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayoutDirection exists only from API 17, so older devices keep the default direction.
        // On newer ones the whole window is mirrored for the Arabic text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The action bar title is hidden so that toolbar_title, with its bundled font, is the
            // only title shown.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar_title = findViewById(R.id.toolbar_title);
        Font.GeSSBold.apply(this, toolbar_title);

        mViewPager = findViewById(R.id.viewpager);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Linked after setAdapter, so the tab strip follows the same adapter that later receives
        // the categories.
        tabLayout.setupWithViewPager(mViewPager);

        mManager = new RestManager();
        // This only checks that an active network exists, not that the site answers. A failed call
        // ends in onFailure and never falls back to the saved list.
        if (getNetworkAvailability()) {
            parseResult();
        } else {
            parseOffResult();
        }
    }

    public boolean getNetworkAvailability() {
        return Utils.isNetworkAvailable(getApplicationContext());
    }

    private void parseOffResult() {
        // loadlist gives null for a key never written, so a first start with no network reaches
        // the Snackbar branch.
        List<model> categories = MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo");
        if (categories != null && !categories.isEmpty()) {
            for (int i = 0; i < categories.size(); i++) {
                mPagerAdapter.addcats(categories.get(i));
            }
        } else {
            // The bar stays up until the user dismisses it. The "X" action's empty listener still
            // closes it, because a Snackbar dismisses itself when its action is tapped.
            Snackbar bar = Snackbar.make(mViewPager, "لا يوجد انترنت", Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(getResources().getColor(R.color.colorPrimaryDark))
                    .setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
            bar.show();
        }
    }

    private void parseResult() {
        // On Android, Retrofit delivers both callbacks on the main thread, which is why they can
        // add pages to the adapter directly.
        final Call<List<model>> call = mManager.getNewsService().getCategories("categories");
        call.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                if (response.isSuccessful()) {
                    List<model> categories = response.body();
                    // Cached for the offline start and for the other screens' drawers.
                    MyPreferencesActivity.storeList(getApplicationContext(), categories, "pagerlistinfo");
                    for (int i = 0; i < categories.size(); i++) {
                        mPagerAdapter.addcats(categories.get(i));
                    }
                } else {
                    // A non-2xx answer is only logged. The tabs stay empty, no message is shown
                    // and the saved list is not used.
                    int statusCode = response.code();
                    Log.e("responsecode", "" + response.code());
                    switch (statusCode) {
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
                // Reached on I/O or conversion errors. The exception's message is shown and no
                // tabs are added.
                Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
