/*
 * Drives MySplash on Robolectric's main looper. It checks that the site address is on screen, that
 * MainActivity is not started by 8400 ms from creation but is by 10600 ms, and that "done" is then
 * saved under "splash". It also checks that Back goes straight to MainActivity.
 */
package com.cydaro.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;

import com.cydaro.MainActivity;
import com.cydaro.Site;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MySplashTest {

    @Test
    public void showsTheTitleAndHandsOverToHomeFourSecondsAfterTheAnimations() {
        // Read before setup, so both waits below are measured from the splash's creation.
        long start = SystemClock.uptimeMillis();
        MySplash splash = buildActivity(MySplash.class).setup().get();
        assertTrue(Site.screen(splash).contains("www.southnews.example"));
        // the reveal (up to 2000 ms), the logo 1500 ms and the title 3000 ms, then the 4000 ms wait
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(start + 8400 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(start + 10600 - SystemClock.uptimeMillis()));
        Site.started(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        // With a null default, "done" here can only come from the splash having saved it.
        assertEquals("done", MyPreferencesActivity.loadString(splash, "splash", null));
    }

    @Test
    public void backLeadsHome() {
        MySplash splash = buildActivity(MySplash.class).setup().get();
        splash.onBackPressed();
        Site.started(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }
}
