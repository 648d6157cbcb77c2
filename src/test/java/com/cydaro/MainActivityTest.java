/*
 * Runs the home screen against the stub site. Online, the three categories become tabs in order
 * and are saved; offline, the tabs come from that saved list. With nothing saved and no network,
 * the no-internet bar shows and no tabs appear.
 */
package com.cydaro;

import static com.cydaro.Site.await;
import static com.cydaro.Site.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;

import android.support.design.widget.TabLayout;

import com.cydaro.ui.MyPreferencesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final List<String> CATEGORIES = Arrays.asList("محليات", "رياضة", "ثقافة");

    @Before
    public void site() {
        // Each test starts with the proxy pointed at the stub server, so the categories call gets
        // stub data.
        Site.server();
    }

    private static List<String> tabs(MainActivity home) {
        TabLayout tabs = home.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    @Test
    public void onlineTheCategoriesBecomeTabsAndOfflineTheyComeFromTheCache() throws Exception {
        MainActivity home = buildActivity(MainActivity.class).setup().get();
        // The call is asynchronous, so await runs the main looper until the callback has added all
        // three tabs.
        await(() -> tabs(home).size() == 3);
        assertEquals(CATEGORIES, tabs(home));
        // The saved list keeps ids as well as titles: the third category's id is "3".
        assertEquals("3", MyPreferencesActivity.loadlist(home, "pagerlistinfo").get(2).getId());

        // The second activity is built in the same test, so it reads the list the first activity
        // saved.
        Site.offline();
        assertEquals(CATEGORIES, tabs(buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void offlineWithNothingCachedSaysNoInternet() throws Exception {
        Site.offline();
        MainActivity home = buildActivity(MainActivity.class).setup().get();
        await(() -> screen(home).contains(Site.NO_INTERNET));
        // Nothing was saved, so the offline path adds no tabs.
        assertTrue(tabs(home).isEmpty());
    }
}
