/*
 * Drives inNewsActivity under Robolectric against the stub news server. Each test opens the screen
 * with an intent carrying one article id and the shared list IDS, then reads the title TextView
 * and the HTML last loaded into the WebView. The first test checks the loaded article, the
 * drawer's jump to a category, that an unknown id still closes the loading dialog, and that the
 * article comes back offline. The second checks that the forward and back buttons pass on the same
 * list and wrap at its ends.
 */
package com.cydaro.ui;

import static com.cydaro.Site.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.cydaro.R;
import com.cydaro.Site;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class inNewsActivityTest {

    /**
     * Order matters: the arrows move through this list, so 101 is first and 103 last for the
     * wrap-around checks.
     */
    private static final List<String> IDS = Arrays.asList("101", "102", "103");

    @Before
    public void site() {
        Site.server();
    }

    /**
     * setup() runs the activity through create, start and resume, so any load it begins has
     * started when this returns; callers await its results.
     */
    private static inNewsActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), inNewsActivity.class)
                .putExtra("id", id).putStringArrayListExtra("ids", new ArrayList<>(IDS));
        return buildActivity(inNewsActivity.class, intent).setup().get();
    }

    private static String title(inNewsActivity screen) {
        return ((TextView) screen.findViewById(R.id.in_news_title)).getText().toString();
    }

    private static String body(inNewsActivity screen) {
        // Robolectric's WebView shadow records the data string of the last loadData call, which is
        // where the article's HTML body lands.
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadData().data;
    }

    @Test
    public void showsTheArticleKeepsItForOfflineAndItsDrawerOpensACategory() throws Exception {
        inNewsActivity screen = open("102");
        RecyclerView drawer = screen.findViewById(R.id.navigation_recyclerView);
        // The article and the drawer's categories both arrive asynchronously, so the test waits
        // for a title and all three category rows.
        await(() -> !title(screen).isEmpty() && drawer.getChildCount() == 3);
        assertEquals("حملة لتنظيف الشاطئ", title(screen));
        assertEquals("<p>شارك مئات المتطوعين في حملة لتنظيف الشاطئ.</p>", body(screen));

        drawer.getChildAt(1).performClick();
        // The second drawer row is the second category, whose id is 2 on the stub site.
        assertEquals("2", Site.started(screen, inappActivity.class).getStringExtra("cid"));

        // The request count taken here limits the later search to requests made after opening
        // 9999.
        int before = Site.server().requests().size();
        open("9999");
        // Taken right after open, this is the dialog shown while loading; an id the site does not
        // know must still end with it closed.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> Site.server().requests().subList(before, Site.server().requests().size())
                .contains("/mobile_service.php?action=articles_details&id=9999") && !loading.isShowing());

        Site.offline();
        // No await here: offline, the title and body come during setup from what the first visit
        // stored.
        inNewsActivity offline = open("102");
        assertEquals("حملة لتنظيف الشاطئ", title(offline));
        assertEquals(body(screen), body(offline));
    }

    /**
     * Opens an article, taps one arrow and returns the id handed to the next screen, checking that
     * the current screen finishes and passes the id list on unchanged; no load has to finish
     * first.
     */
    private static String step(String from, int button) {
        inNewsActivity screen = open(from);
        screen.findViewById(button).performClick();
        Intent next = Site.started(screen, inNewsActivity.class);
        assertTrue(screen.isFinishing());
        assertEquals(IDS, next.getStringArrayListExtra("ids"));
        return next.getStringExtra("id");
    }

    @Test
    public void forwardAndBackStepThroughTheIdsAndWrapAround() {
        // Forward from 101 gives 102 and from 103 wraps to 101; back from 102 gives 101 and from
        // 101 wraps to 103.
        assertEquals("102", step("101", R.id.news_forward));
        assertEquals("101", step("103", R.id.news_forward));
        assertEquals("101", step("102", R.id.news_back));
        assertEquals("103", step("101", R.id.news_back));
    }
}
