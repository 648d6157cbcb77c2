/*
 * Tests newFragment, the per-category article page inside MainActivity's tabs, under Robolectric
 * against the stub news server. page() finds a tab's fragment by the category id in its arguments
 * and waits until its RecyclerView shows the expected rows; addPage() adds extra pages built from
 * a JSON category list and a position. The tests cover the online lists and tap-through, the cache
 * kept with MyPreferencesActivity under per-category keys with a per-position flag, the retry of a
 * failed request, and destroying the home screen while a hand-run socket holds its requests open.
 */
package com.cydaro.ui;

import static com.cydaro.Site.await;
import static com.cydaro.Site.models;
import static com.cydaro.Site.screen;
import static com.cydaro.Site.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.cydaro.MainActivity;
import com.cydaro.Model.helper.Constants;
import com.cydaro.Site;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class newFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void site() {
        Site.server();
    }

    /** The article list of the tab for the category cid, once it has that many rows. */
    private static RecyclerView page(MainActivity home, String cid, int rows) throws Exception {
        // A one-slot array, because the lambda can only capture effectively final locals; it is
        // refilled on each poll, and the last matching fragment wins.
        final RecyclerView[] page = new RecyclerView[1];
        await(() -> {
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                // The tab is chosen by its category id, not by its position in the pager.
                if (cid.equals(fragment.getArguments().getString(newFragment.ARG_OBJECT))) {
                    page[0] = (RecyclerView) fragment.getView();
                }
            }
            return page[0] != null && page[0].getChildCount() == rows;
        });
        return page[0];
    }

    @Test
    public void eachTabListsItsOwnCategoryAndOpensTheTappedArticle() throws Exception {
        MainActivity home = buildActivity(MainActivity.class).setup().get();
        RecyclerView first = page(home, "1", 3);
        // A row shows the title, then the date that Constants.date formats from the article's
        // timestamp, so the expected date is built the same way.
        assertEquals(Arrays.asList("افتتاح مدرسة جديدة في المدينة", Constants.date(1765900800L)),
                texts(first.getChildAt(0)));
        assertEquals(Arrays.asList("فوز الفريق المحلي في المباراة النهائية", Constants.date(1765886400L)),
                texts(page(home, "2", 2).getChildAt(0)));
        // Both tabs loaded, so the no-internet message must not appear anywhere on the screen.
        assertFalse(screen(home).contains(Site.NO_INTERNET));

        first.getChildAt(1).performClick();
        Intent article = Site.started(home, inNewsActivity.class);
        assertEquals("102", article.getStringExtra("id"));
        assertEquals(Arrays.asList("101", "102", "103"), article.getStringArrayListExtra("ids"));
    }

    private void cacheOneArticleForCategory1() {
        // The cache key is pagerFragmentinfo followed by the category id, here 1; the pic path is
        // relative, as the site gives it.
        MyPreferencesActivity.storeList(app, models("[{\"id\":\"9\",\"a_title\":\"خبر محفوظ\","
                + "\"timestamp\":\"1765900800\",\"pic\":\"../../uploads/101.jpg\"}]"), "pagerFragmentinfo1");
    }

    @Test
    public void offlineTheTabShowsItsCachedArticles() throws Exception {
        // The category list is cached too, holding only category 1, so the home screen can build
        // its single tab while offline.
        MyPreferencesActivity.storeList(app, models("[{\"id\":\"1\",\"title\":\"محليات\"}]"), "pagerlistinfo");
        cacheOneArticleForCategory1();
        Site.offline();
        MainActivity home = buildActivity(MainActivity.class).setup().get();
        assertEquals("خبر محفوظ", texts(page(home, "1", 1).getChildAt(0)).get(0));
    }

    @Test
    public void onlineATabFetchedBeforeShowsItsCacheWithoutAskingTheSite() throws Exception {
        cacheOneArticleForCategory1();
        // The fetched flag is keyed by tab position (flag0 for the first tab), while the article
        // cache is keyed by category id; with both set, the first tab shows its cache even online.
        MyPreferencesActivity.storeFlag(app, 1, "flag0");
        int before = Site.server().requests().size();
        MainActivity home = buildActivity(MainActivity.class).setup().get();
        assertEquals("خبر محفوظ", texts(page(home, "1", 1).getChildAt(0)).get(0));
        page(home, "2", 2);
        // Only requests made after the home screen opened are checked: category 2 must have been
        // fetched, category 1 must not.
        String asked = Site.server().requests().subList(before, Site.server().requests().size()).toString();
        assertTrue(asked.contains("cat=2"));
        assertFalse(asked.contains("cat=1"));
    }

    /** Adds to the home screen a page for the category at that position of the list. */
    private static void addPage(MainActivity home, String categories, int position) {
        // commitNow adds the fragment at once, so its load has started when this returns.
        home.getSupportFragmentManager().beginTransaction()
                .add(newFragment.newInstance(models(categories), position), null).commitNow();
    }

    @Test
    public void aPageWhoseRequestFailedAsksTheSiteAgainTheNextTime() throws Exception {
        MainActivity home = buildActivity(MainActivity.class).setup().get();
        page(home, "1", 3);
        // Three empty objects fill positions 0 to 2, so position 3 picks category 77, which the
        // stub site does not serve.
        String unknownToTheSite = "[{},{},{},{\"id\":\"77\"}]";
        addPage(home, unknownToTheSite, 3);
        // The loading dialog closing shows that the first request for 77 has ended in failure.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        addPage(home, unknownToTheSite, 3);
        // A second page for 77 must ask the site again, so the failure did not leave the page
        // marked as fetched.
        await(() -> Collections.frequency(Site.server().requests(),
                "/mobile_service.php?action=moreArticles&offset=0&cat=77") == 2);
    }

    @Test
    public void leavingHomeWhileItsPagesLoadClosesTheirDialogsAndIgnoresTheLateAnswers() throws Exception {
        List<Socket> requests = new ArrayList<>();
        List<BufferedReader> readers = new ArrayList<>();
        // A loopback socket on a port the system picks plays the site here; the ten-second accept
        // and read timeouts fail the test instead of hanging it when a request never comes.
        try (ServerSocket slowSite = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            slowSite.setSoTimeout(10000);
            // Only the proxy port changes, so the app's HTTP requests now reach this socket;
            // Site.server() in the next test's @Before points the proxy back at the stub server.
            System.setProperty("http.proxyPort", String.valueOf(slowSite.getLocalPort()));
            ActivityController<MainActivity> home = buildActivity(MainActivity.class).setup();
            String pages = "[{\"id\":\"1\"},{\"id\":\"2\"}]";
            addPage(home.get(), pages, 0);
            addPage(home.get(), pages, 1);
            for (int i = 0; i < 3; i++) { // the categories and both pages, all left unanswered
                requests.add(slowSite.accept());
                requests.get(i).setSoTimeout(10000);
                readers.add(new BufferedReader(new InputStreamReader(requests.get(i).getInputStream())));
            }
            // The screen is destroyed while all three requests are still unanswered, and every
            // dialog shown so far must already be closed.
            home.pause().stop().destroy();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog.isShowing());
            }
            // then page 2's list comes, and the others fail
            for (int i = 0; i < 3; i++) {
                // The first line of each request names its URL, which picks out page 2's request.
                if (readers.get(i).readLine().contains("cat=2")) {
                    // A complete answer carrying an empty JSON array, whose two bytes match the
                    // Content-Length.
                    requests.get(i).getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n"
                            + "Content-Length: 2\r\nConnection: close\r\n\r\n[]").getBytes(StandardCharsets.UTF_8));
                    while (readers.get(i).read() != -1) { } // until the app has read it
                }
                // Closing the other connections without an answer makes their requests fail.
                requests.get(i).close();
            }
        }
        // Runs the main looper for about a second after destruction, so the late success and
        // failures reach the destroyed screen; the test passes if none of them throws.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
