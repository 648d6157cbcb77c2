/*
 * Feeds the same three rows to five list adapters. For each, it checks the texts row 1 shows and
 * that a tap reports position 1 to the listener passed to the constructor. Row 1's timestamp is
 * two hours back, which Constants.date renders as "2 hours ago". A second test checks that
 * NewsAdapter requests a row's picture from the site and shows the logo for a row marked
 * fromDatabase.
 */
package com.cydaro.Model.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.cydaro.Model.helper.Constants;
import com.cydaro.Model.model;
import com.cydaro.R;
import com.cydaro.Site;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    // two hours before Robolectric's clock, in seconds
    private final long timestamp = System.currentTimeMillis() / 1000 - 2 * 60 * 60;
    /**
     * Row 0 is old with no picture. Row 1 has the picture path "../../uploads/201.jpg", which the
     * site sees requested as "/uploads/201.jpg". Row 2 is flagged fromDatabase and is where the
     * logo is expected.
     */
    private final List<model> rows = Site.models("[{\"title\":\"محليات\",\"a_title\":\"خبر أول\",\"timestamp\":\"1\"},"
            + "{\"title\":\"رياضة\",\"a_title\":\"فوز الفريق\",\"timestamp\":\"" + timestamp + "\","
            + "\"pic\":\"../../uploads/201.jpg\"},{\"fromDatabase\":true,\"a_title\":\"خبر محفوظ\",\"timestamp\":\"1\"}]");
    /**
     * Shared by every adapter's listener, so the five taps in one test add five entries.
     */
    private final List<Integer> taps = new ArrayList<>();
    /**
     * Used only as the parent for createViewHolder. It needs the layout manager set in layout(),
     * because RecyclerView cannot make layout params for inflated rows without one.
     */
    private final RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());

    @Before
    public void layout() {
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
    }

    /** Binds the second row, taps it, and gives the texts it shows. */
    private <H extends RecyclerView.ViewHolder> H bindAndTap(RecyclerView.Adapter<H> adapter, int position) {
        // createViewHolder and bindViewHolder are the public wrappers RecyclerView itself calls,
        // so each adapter's own create and bind code runs.
        H holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, position);
        // Fires the row's click listener, which is expected to report the bound position.
        holder.itemView.performClick();
        return holder;
    }

    private <H extends RecyclerView.ViewHolder> List<String> bindAndTap(RecyclerView.Adapter<H> adapter) {
        // Position 1 is the only row with both a recent timestamp and a picture.
        return Site.texts(bindAndTap(adapter, 1).itemView);
    }

    @Test
    public void eachAdapterShowsItsRowAndReportsTheTappedPosition() {
        String twoHoursAgo = Constants.date(timestamp);
        // The timestamp is taken when the test instance is built, so only seconds pass before this
        // check and the text stays at two hours.
        assertEquals("2 hours ago", twoHoursAgo);

        FirstAdapter first = new FirstAdapter(taps::add);
        NewsAdapter news = new NewsAdapter(taps::add);
        main_adapter main = new main_adapter(taps::add);
        inCategoriesAdapter inCategories = new inCategoriesAdapter(taps::add);
        NavigationAdapter navigation = new NavigationAdapter(taps::add);
        for (model row : rows) {
            first.addNews1(row);
            news.addNews(row);
            main.addInMain(row);
            inCategories.addInCat(row);
            navigation.addNavigation(row);
        }
        // The first and news rows show the article title and time. Main shows the category title
        // and time, inCategories only the article title, and navigation only the category title.
        assertEquals(Arrays.asList("فوز الفريق", twoHoursAgo), bindAndTap(first));
        assertEquals(Arrays.asList("فوز الفريق", twoHoursAgo), bindAndTap(news));
        assertEquals(Arrays.asList("رياضة", twoHoursAgo), bindAndTap(main));
        assertEquals(Arrays.asList("فوز الفريق"), bindAndTap(inCategories));
        assertEquals(Arrays.asList("رياضة"), bindAndTap(navigation));
        // One entry per adapter, and each one is the tapped position.
        assertEquals(Arrays.asList(1, 1, 1, 1, 1), taps);
    }

    @Test
    public void newsRowsFetchTheirPictureFromTheSiteAndDatabaseRowsShowTheLogo() throws Exception {
        NewsAdapter news = new NewsAdapter(taps::add);
        for (model row : rows) {
            news.addNews(row);
        }
        // Cleared so the wait below can only be met by the request this bind makes.
        Site.server().requests().clear();
        bindAndTap(news, 1);
        // The picture loads asynchronously, so await polls the stub server's record of requested
        // paths.
        Site.await(() -> Site.server().requests().contains("/uploads/201.jpg"));
        ImageView logo = bindAndTap(news, 2).itemView.findViewById(R.id.newsPhoto);
        // getCreatedFromResId names the resource the shown drawable came from, which proves the
        // logo was used for the database row.
        assertEquals(R.drawable.logoweb, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }
}
