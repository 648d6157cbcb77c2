/*
 * Opens NotificationDetails with a "message" extra made of text and a number joined by "|". It
 * checks that the alert shows only the text before the bar, that its positive button reads
 * "إغلاق", and that pressing it finishes the screen.
 */
package com.cydaro.gcm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationDetailsTest {

    @Test
    public void showsTheTextBeforeTheBarAndItsButtonClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDetails.class)
                .putExtra("message", "افتتاح مدرسة جديدة|101");
        NotificationDetails screen = buildActivity(NotificationDetails.class, intent).setup().get();
        // The screen was just set up, so the latest alert is the one it showed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("افتتاح مدرسة جديدة", shadowOf(dialog).getMessage().toString());
        Button close = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("إغلاق", close.getText().toString());
        close.performClick();
        // AlertDialog button clicks go through a handler on the main looper, so the looper is run
        // before checking that the screen is finishing.
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
