package com.cydaro.Model.helper;

import android.app.Activity;
import android.content.Intent;

public class ChangeActivityHelper {

    /**
     * Starts the given activity from the current one, and finishes the current one when asked.
     */
    public static void changeActivity(Activity activity, Class<?> target, boolean finish) {
        activity.startActivity(new Intent(activity, target));
        if (finish) {
            activity.finish();
        }
    }
}
