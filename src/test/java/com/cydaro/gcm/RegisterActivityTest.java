/*
 * Checks that RegisterActivity always opens MainActivity and finishes. Offline, it does so without
 * registering. Online, it leaves a GCM registration id behind, and a displayed message takes the
 * wake lock once and releases it. With an id and a phone id available, the registration appears
 * among the site's recorded posts with that phone id and type "0".
 */
package com.cydaro.gcm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.cydaro.MainActivity;
import com.cydaro.Site;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void site() {
        // Points the proxy at the stub server, so any post to the site is recorded by
        // registrations().
        Site.server();
    }

    /**
     * The check shared by all three tests: MainActivity started next and this screen finishing.
     */
    private static RegisterActivity startGoingHome() {
        RegisterActivity screen = buildActivity(RegisterActivity.class).setup().get();
        Site.started(screen, MainActivity.class);
        assertTrue(screen.isFinishing());
        return screen;
    }

    @Test
    public void offlineItGoesStraightHome() {
        Site.offline();
        startGoingHome();
        // GCMRegistrar gives the empty string when no registration was made.
        assertEquals("", GCMRegistrar.getRegistrationId(app));
    }

    @Test
    public void onlineItRegistersWithThePushServiceAndItsReceiverWakesTheDevice() {
        startGoingHome();
        assertFalse(GCMRegistrar.getRegistrationId(app).isEmpty());

        // The message is delivered through the main looper, hence the idle before looking at the
        // wake lock.
        CommonUtilities.displayMessage(app, "خبر عاجل");
        shadowOf(getMainLooper()).idle();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // Held exactly once and no longer held afterwards, so acquire and release ran as a pair.
        assertEquals(1, shadowOf(lock).getTimesHeld());
        assertFalse(lock.isHeld());
    }

    @Test
    public void onceRegisteredItPostsTheRegistrationToTheSite() throws Exception {
        // Registered ahead, so the id to look for is known before the activity starts.
        GCMRegistrar.register(app, CommonUtilities.SENDER_ID);
        String regId = GCMRegistrar.getRegistrationId(app);
        // Reading the device id needs READ_PHONE_STATE; the shadow then supplies a fixed id.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        startGoingHome();
        // The post happens asynchronously, so this polls the server's records for this id.
        Site.await(() -> Site.server().registrations().stream().anyMatch(r -> regId.equals(r.get("regId"))));
        for (Map<String, String> registration : Site.server().registrations()) {
            if (regId.equals(registration.get("regId"))) {
                assertEquals("356938035643809", registration.get("phoneId"));
                assertEquals("0", registration.get("type"));
            }
        }
    }
}
