package com.cydaro.gcm;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class ServerUtilities {

    /**
     * Registers this device on the site: posts the registration id, the phone id and the type to
     * CommonUtilities.SERVER_URL; a null phone id, as on a device without a phone, is posted empty.
     * Runs the request on the calling thread.
     */
    public static void register(Context context, String regId, String phoneId, String type) {
        Log.i(CommonUtilities.TAG, "registering device (regId = " + regId + ")");
        HttpURLConnection conn = null;
        try {
            byte[] body = ("regId=" + URLEncoder.encode(regId, "UTF-8")
                    + "&phoneId=" + URLEncoder.encode(phoneId == null ? "" : phoneId, "UTF-8")
                    + "&type=" + URLEncoder.encode(type, "UTF-8")).getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(CommonUtilities.SERVER_URL).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            Log.i(CommonUtilities.TAG, "server answered " + conn.getResponseCode());
        } catch (IOException e) {
            Log.e(CommonUtilities.TAG, "registration on the server failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
