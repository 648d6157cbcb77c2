/*
 * Stand-in for the push service's client, com.google.android.gcm.GCMRegistrar, which no registry
 * serves; the push service itself is not rebuilt. register answers as the service would, with a
 * new registration id, which it keeps in the app's preferences; the checks have nothing to do here.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static void onDestroy(Context context) {
    }

    public static void register(Context context, String... senderIds) {
        preferences(context).edit().putString(PROPERTY_REG_ID, UUID.randomUUID().toString()).apply();
    }

    /** The kept registration id, or "" before any registration. */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
