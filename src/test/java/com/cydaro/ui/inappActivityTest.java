/*
 * Drives inappActivity, the list of one category's articles, under Robolectric against the stub
 * news server. Each test opens it with a cid extra, then watches the article RecyclerView, the
 * drawer of categories and the requests the server logged. The tests cover the list and its
 * tap-through online, a refresh that fetches again and keeps the drawer, the cached list or the
 * no-internet message offline, and a missing cid failing at creation.
 */
package com.cydaro.ui;

import static com.cydaro.Site.await;
import static com.cydaro.Site.screen;
import static com.cydaro.Site.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cydaro.R;
import com.cydaro.Site;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class inappActivityTest {

    @Before
    public void site() {
        Site.server();
    }

    private static inappActivity open(String cid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), inappActivity.class);
        // A null cid leaves the extra out entirely, which the last test needs.
        if (cid != null) {
            intent.putExtra("cid", cid);
        }
        return buildActivity(inappActivity.class, intent).setup().get();
    }

    private static RecyclerView list(inappActivity screen) {
        return screen.findViewById(R.id.in_recyclerView);
    }

    /**
     * Counts first-page requests for the category in the server's log, which the server keeps
     * across tests, so callers compare against a count taken first rather than expect a fixed
     * number.
     */
    private static int fetches(String cid) {
        return Collections.frequency(Site.server().requests(), "/mobile_service.php?action=moreArticles&offset=0&cat=" + cid);
    }

    @Test
    public void listsTheCategoryAndTheDrawerAndOpensTheTappedArticle() throws Exception {
        inappActivity screen = open("1");
        RecyclerView drawer = screen.findViewById(R.id.navigation_recyclerView);
        // The wait also covers the request for the third article's picture, so all three rows have
        // been handled before texts and clicks are checked.
        await(() -> list(screen).getChildCount() == 3 && drawer.getChildCount() == 3
                && Site.server().requests().contains("/uploads/103.jpg"));
        // The row holds one TextView, the title, so its list of texts has a single entry.
        assertEquals(Arrays.asList("طريق جديد يربط القرى"), texts(list(screen).getChildAt(2)));
        assertEquals(Arrays.asList("محليات", "رياضة", "ثقافة"), texts(drawer));

        list(screen).getChildAt(2).performClick();
        Intent article = Site.started(screen, inNewsActivity.class);
        assertEquals("103", article.getStringExtra("id"));
        // The tapped row's id goes along with the ids of the whole list, in order, which
        // inNewsActivity steps through.
        assertEquals(Arrays.asList("101", "102", "103"), article.getStringArrayListExtra("ids"));
    }

    @Test
    public void aSwipeLoadsTheListAgainAndKeepsTheDrawer() throws Exception {
        int before = fetches("2");
        inappActivity screen = open("2");
        RecyclerView drawer = screen.findViewById(R.id.navigation_recyclerView);
        await(() -> list(screen).getChildCount() == 2 && drawer.getChildCount() == 3);
        // Called directly, as the swipe-to-refresh layout would call it on a pull.
        screen.onRefresh();
        // Two fetches are expected, one from opening and one from the refresh; the list must still
        // hold two items, not four, and the drawer must keep its rows.
        await(() -> fetches("2") == before + 2 && list(screen).getAdapter().getItemCount() == 2
                && drawer.getChildCount() == 3);
        assertEquals(Arrays.asList("محليات", "رياضة", "ثقافة"), texts(drawer));
    }

    @Test
    public void offlineItShowsTheCachedListOrSaysNoInternet() throws Exception {
        inappActivity online = open("3");
        await(() -> list(online).getChildCount() == 1);
        Site.offline();
        // Checked without waiting: offline, the category seen online in this test is shown from
        // its cache during setup.
        assertEquals(1, list(open("3")).getAdapter().getItemCount());
        // Category 2 was not opened in this test, so nothing is cached for it; the screen must say
        // there is no internet and list nothing.
        inappActivity uncached = open("2");
        await(() -> screen(uncached).contains(Site.NO_INTERNET));
        assertEquals(0, list(uncached).getAdapter().getItemCount());
    }

    @Test(expected = IllegalArgumentException.class)
    public void withoutACategoryItThrows() {
        open(null);
    }
}
