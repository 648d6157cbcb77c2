/*
 * Checks the custom screen. It loads the participation page in its WebView and fills the drawer
 * with the stub site's three categories. Tapping a category opens inappActivity with that
 * category's cid. Closing while the page loads, then destroying the screen, leaves the loading
 * dialog dismissed.
 */
package com.cydaro.ui;

import static com.cydaro.Site.await;
import static com.cydaro.Site.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.cydaro.R;
import com.cydaro.Site;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class customTest {

    @Before
    public void site() {
        Site.server();
    }

    @Test
    public void showsTheParticipationPageBesideTheCategoriesDrawer() throws Exception {
        custom screen = buildActivity(custom.class).setup().get();
        assertEquals("http://www.southnews.example/sharek.php",
                shadowOf((WebView) screen.findViewById(R.id.custom_webView)).getLastLoadedUrl());
        RecyclerView drawer = screen.findViewById(R.id.navigation_recyclerView);
        // The drawer fills asynchronously, so the wait lasts until all three rows are laid out.
        await(() -> drawer.getChildCount() == 3);
        assertEquals(Arrays.asList("محليات", "رياضة", "ثقافة"), texts(drawer));

        drawer.getChildAt(2).performClick();
        // The third row carries cid "3", which is passed on in the started intent.
        assertEquals("3", Site.started(screen, inappActivity.class).getStringExtra("cid"));
    }

    @Test
    public void closingWhileThePageLoadsClosesTheLoadingDialog() {
        ActivityController<custom> screen = buildActivity(custom.class).setup();
        screen.get().findViewById(R.id.custom_close).performClick();
        // The screen is taken through pause, stop and destroy before the loading dialog is
        // checked.
        screen.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
