/*
 * Tests MyPreferencesActivity's static helpers: a list round trip, each loader's default for a
 * missing key, and the Facebook link chosen by the installed app's version. It also checks the
 * settings screen itself: it opens with a fragment, and Back goes to MainActivity.
 */
package com.cydaro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.cydaro.MainActivity;
import com.cydaro.Site;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyPreferencesActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aStoredListComesBackWhole() {
        // Every field is set, so comparing the JSON strings covers the whole model. The literal
        // lists the fields in the order Gson writes them.
        String json = "[{\"id\":\"1\",\"title\":\"t\",\"a_title\":\"a\",\"timestamp\":\"5\",\"pic\":\"p\","
                + "\"hometext\":\"h\",\"bodytext\":\"b\",\"date\":\"d\",\"thumbnail\":\"th\",\"catname\":\"c\","
                + "\"cid\":\"9\",\"fromDatabase\":true}]";
        MyPreferencesActivity.storeList(app, Site.models(json), "list");
        assertEquals(json, new Gson().toJson(MyPreferencesActivity.loadlist(app, "list")));
    }

    @Test
    public void aKeyNeverWrittenGivesEachLoadersDefault() {
        // Defaults for a missing key: null for a list and for loadFirst, "" for a title, and 0 for
        // a flag.
        assertNull(MyPreferencesActivity.loadlist(app, "none"));
        assertNull(MyPreferencesActivity.loadFirst(app, "none"));
        assertEquals("", MyPreferencesActivity.loadtitle(app, "none"));
        assertEquals(0, (int) MyPreferencesActivity.loadFlag(app, "none"));
    }

    /**
     * Null means the Facebook app is not installed; otherwise a package with that version code is
     * installed first.
     */
    private String facebookUrlWithApp(Integer versionCode) {
        if (versionCode != null) {
            PackageInfo facebook = new PackageInfo();
            facebook.packageName = "com.facebook.katana";
            facebook.versionCode = versionCode;
            shadowOf(app.getPackageManager()).installPackage(facebook);
        }
        return MyPreferencesActivity.getFacebookPageURL(app, "https://www.facebook.com/page", "42");
    }

    @Test
    public void theFacebookLinkDependsOnTheInstalledApp() {
        assertEquals("https://www.facebook.com/page", facebookUrlWithApp(null));
        // Versions 3002849 and 3002850 sit on either side of the switch: below it the page id
        // form, from it the facewebmodal form wrapping the web address.
        assertEquals("fb://page/42", facebookUrlWithApp(3002849));
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/page", facebookUrlWithApp(3002850));
    }

    @Test
    public void theSettingsScreenOpensAndBackLeavesItForHome() {
        MyPreferencesActivity settings = buildActivity(MyPreferencesActivity.class).setup().get();
        // The settings content is a fragment placed in the window's content view.
        assertNotNull(settings.getFragmentManager().findFragmentById(android.R.id.content));
        // Back does more than close the screen: it starts MainActivity and finishes.
        settings.onBackPressed();
        Site.started(settings, MainActivity.class);
        assertTrue(settings.isFinishing());
    }
}
