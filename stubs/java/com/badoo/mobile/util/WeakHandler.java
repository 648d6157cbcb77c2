/*
 * Stand-in for com.badoo.mobile.util.WeakHandler (android-weak-handler), which no registry
 * serves: hands its runnables on to an android.os.Handler on the main looper.
 */
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

public class WeakHandler {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }
}
