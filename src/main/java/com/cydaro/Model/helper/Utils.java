/*
 * Reports whether any network is active, by asking the system ConnectivityManager; it does not
 * test whether the internet can be reached.
 */
package com.cydaro.Model.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;

public class Utils {

    public static boolean isNetworkAvailable(@NonNull Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo() != null;
    }
}
