/*
 * Shows one category's articles as a page, built through newInstance with the category's ID and
 * title in its arguments. Once the host activity exists, onActivityCreated sets up the list, and
 * loadNewsFeed fills it. It reads the MyPreferencesActivity cache keyed "pagerFragmentinfo"+cid
 * when offline or when this page's "flag"+position entry is set. Otherwise it fetches through
 * RestManager, which also refreshes that cache and sets the flag. newsList and IDs share their
 * indices with the adapter rows, so a tap opens inNewsActivity with all IDs and the tapped one.
 */
package com.cydaro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.cydaro.Controller.RestManager;
import com.cydaro.Model.adapter.FirstAdapter;
import com.cydaro.Model.adapter.NewsAdapter;
import com.cydaro.Model.callback.NewsFetchListener;
import com.cydaro.Model.helper.Utils;
import com.cydaro.Model.model;
import com.cydaro.R;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to its own NewsAdapter for taps and implements NewsFetchListener, so item and dialog
 * callbacks can also feed this page.
 */
public class newFragment extends Fragment implements NewsAdapter.NewsClickListener, NewsFetchListener{
    private RestManager mManager;
    private SpotsDialog mDialog;
    private Button mReload;
    private NewsAdapter mNewsAdapter;
    private FirstAdapter mNewsAdapter1;
    private RecyclerView mRecyclerView;
    public static final String ARG_OBJECT = "object";
    public static final String ARG_CATNAME = "catname";
    private static String cid;
    private static String catname;
    /**
     * Position of this page among the categories; it names this page's cache flag.
     */
    int flagId ;
    /**
     * Articles in adapter order, read by onClick.
     */
    List<model> newsList;
    /**
     * IDs of newsList in the same order, sent whole to inNewsActivity.
     */
    private List<String> IDs;

    /**
     * The per-fragment category ID and name travel in the arguments Bundle. cid and catname are
     * static, so they hold the values from the latest call; flagId is this page's own position.
     */
    public static newFragment newInstance(List<model> categories , int position) {
        newFragment fragment = new newFragment();
        Bundle args = new Bundle();
        fragment.flagId = position;
        // categories must hold an item at position, or get throws IndexOutOfBoundsException.
        cid = categories.get(position).getId();
        catname = categories.get(position).getTitle();
        args.putString( ARG_OBJECT, cid);
        args.putString( ARG_CATNAME, catname);
        Log.v("fragmentnoin", "Json " + catname);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.page, container, false);
    }

    // Fetches the news data from the web service
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // configViews needs getView(), which exists by now, and must create mNewsAdapter before
        // loadNewsFeed resets it; mManager is set before the load that getFeed may run.
        configViews();

        mManager = new RestManager();
        loadNewsFeed();

    }

    private void loadNewsFeed() {
        mDialog = new SpotsDialog(getContext() , R.style.NewDialog);
        // Resetting before loading keeps a reload from duplicating rows.
        mNewsAdapter.reset();
        mDialog.show();

        if (getNetworkAvailability()) {
            // A stored nonzero flag for this position means the feed was fetched and cached before,
            // so the cached list is used even when online. A null or 0 flag fetches from the network.
            if (((MyPreferencesActivity.loadFlag(getActivity(), "flag" + flagId) != null)) && ((MyPreferencesActivity.loadFlag(getActivity(), "flag" + flagId) != 0))) {
                Log.v("fragmentnoinprefer1", "" + MyPreferencesActivity.loadFlag(getActivity(), "flag" + flagId));
                getofflineFeed();

            } else {
                Log.v("fragmentnoinprefer", "" + MyPreferencesActivity.loadFlag(getActivity(), "flag" + flagId));
                getFeed();

            }
        }
        else {
            // Offline always reads the cache, whatever the flag says.
            getofflineFeed();
            Log.e("yes","yes there");
        }

    }
/**
 * Configures the RecyclerView and related adapter
 */

   private void configViews() {
       mRecyclerView = getView().findViewById(R.id.recyclerView);
       mRecyclerView.setHasFixedSize(true);
       mRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
       // One span: a single vertical column.
       StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
       mRecyclerView.setLayoutManager(gridLayoutManager);
       mNewsAdapter = new NewsAdapter(this);
       mRecyclerView.setAdapter(mNewsAdapter);
    }
    /**
     Delivers a list of received news models
     @param newsModels the news items fetched from the server
     */
    @Override
    public void onDeliverAllNews(List<model> newsModels) {
    }
    /**
     Delivers a single received news model
     @param newsItem the news item fetched from the server
     */
    @Override
    public void onDeliverNews(model newsItem) {
        // Appends one delivered item as a new row after the ones already shown.
        mNewsAdapter.addNews(newsItem);
    }
    /**
     Hides the loading dialog box after the data delivery
     */
    @Override
    public void onHideDialog() {
        mDialog.dismiss();
    }
    public boolean getNetworkAvailability() {
        return Utils.isNetworkAvailable(getActivity());
    }


    private void getofflineFeed() {

        // Reads this page's own ID from the arguments, not the static cid, which may belong to a
        // page created later.
        String cid = getArguments().getString(newFragment.ARG_OBJECT );

        // A missing or empty cached list shows the Snackbar instead.
        if ((MyPreferencesActivity.loadlist(getActivity(), "pagerFragmentinfo"+cid) != null) && (!MyPreferencesActivity.loadlist(getActivity(), "pagerFragmentinfo"+cid).isEmpty())) {

            IDs = new ArrayList<>();

            newsList = MyPreferencesActivity.loadlist(getActivity(), "pagerFragmentinfo" +cid);
            for (int i = 0; i < newsList.size(); i++) {
                model item = newsList.get(i);
                Log.e("newsListloop", "" + newsList.get(i));
                // IDs was just created, so add(i, …) appends; a cached list of 2 gives IDs of size
                // 2 in the adapter's order.
                IDs.add(i, newsList.get(i).getId());

                mNewsAdapter.addNews(item);
            }

            mDialog.dismiss();
        }

        else {
            mDialog.dismiss();
            // Indefinite length keeps the bar up until X is tapped; Snackbar dismisses itself
            // after the action click, so the empty listener suffices.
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

    public void getFeed() {

        String cid = getArguments().getString(ARG_OBJECT );
        // Retrofit runs the call in the background and delivers onResponse or onFailure on the
        // main thread.
        final Call<List<model>> call = mManager.getNewsService().getAllNews("moreArticles","0", cid);
        Log.e("newsList",""+ call);
        IDs = new ArrayList<>();
        call.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                // The page has left its activity; onDestroy already closed the dialog.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    // Same argument ID as above, used to name the cache entry.
                    String cid = getArguments().getString(ARG_OBJECT );

                    newsList = response.body();
                    MyPreferencesActivity.storeList(getActivity(), newsList , "pagerFragmentinfo"+cid);
                    // Set only once a list is cached, so a failed request is asked again next time.
                    MyPreferencesActivity.storeFlag(getActivity(), 1, "flag" + flagId);

                    Log.e("newsList","" + response.body());
                    for (int i = 0; i < newsList.size(); i++) {
                        model item = newsList.get(i);
                        Log.e("newsListloop", "" + newsList.get(i));
                        IDs.add(i, newsList.get(i).getId());
                        mNewsAdapter.addNews(item);
                    }

                }
                else {

                    // On an error status nothing is cached and the flag stays unset, so the next
                    // load asks the network again.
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
                mDialog.dismiss();
            }
            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {
                // Same detached-page check as in onResponse, done before getActivity() is used for
                // the toast.
                if (getActivity() == null) return;
                mDialog.dismiss();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mDialog is null when loadNewsFeed never ran; dismissing here keeps a showing dialog from
        // outliving the page.
        if (mDialog != null) mDialog.dismiss();
    }

    @Override
    public void onClick(int position) {
        // position indexes newsList and IDs alike, since both were filled in adapter order.
        Intent intent = new Intent(getActivity(), inNewsActivity.class);
        intent.putStringArrayListExtra("ids", (ArrayList<String>) IDs);
        intent.putExtra("id", newsList.get(position).getId());
        startActivity(intent);

    }
}
