package com.cydaro.gcm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cydaro.MainActivity;
import com.cydaro.Model.helper.Utils;
import com.cydaro.R;
import com.google.android.gcm.GCMRegistrar;

public class RegisterActivity extends Activity {

    // Asyntask
    AsyncTask<Void, Void, Void> mRegisterTask;

    public static String name;
    public static String email;
    public static String simnumber;
    public static String simserial;

    String regId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_details);

        if(!getNetworkAvailability()){
            Intent i = new Intent(RegisterActivity.this, MainActivity.class);
            startActivity(i);
            this.finish();
        }else {

        name = "name from button";
        email = "email from button";

        // Make sure the device has the proper dependencies.
        GCMRegistrar.checkDevice(this);

        // Make sure the manifest was properly set.
        GCMRegistrar.checkManifest(this);

        registerReceiver(mHandleMessageReceiver, new IntentFilter(
                CommonUtilities.DISPLAY_MESSAGE_ACTION));

        // Get GCM registration id
        regId = GCMRegistrar.getRegistrationId(this);

        Log.e("regid", regId);

        // Check if regid already presents
        final Context activity = this;
        if (regId.equals("")) {

            // Registration is not present, register now with GCM
            GCMRegistrar.register(this, CommonUtilities.SENDER_ID);

        } else {

            {

                TelephonyManager mngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                @SuppressLint("HardwareIds") final String phoneId = mngr.getDeviceId();

                // Device is already registered on GCM; register on our server,
                // but not in the UI thread.
                mRegisterTask = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Register on our server
                        final String type="0";
                        Log.d("registerdev2", "regId" + regId + "phoneId"
                                + phoneId + "type" + type);
                        ServerUtilities.register(activity, regId, phoneId, type);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        mRegisterTask = null;
                    }

                };
                // execute AsyncTask
                mRegisterTask.execute(null, null, null);
            }
        }

        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
        Log.e("intentmainactivity", "1");

        startActivity(intent);
        finish();

    }
    }



    // Check if Internet present
    private boolean getNetworkAvailability() {
        return Utils.isNetworkAvailable(getApplicationContext());
    }

    // Broadcast receiver that briefly wakes the device on incoming messages
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Waking up mobile if it is sleeping
            WakeLocker.acquire(getApplicationContext());

            // Releasing wake lock
            WakeLocker.release();
        }
    };

    @Override
    protected void onDestroy() {
        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
        }
        try {
            unregisterReceiver(mHandleMessageReceiver);
            GCMRegistrar.onDestroy(this);
        } catch (Exception e) {
            Log.e("UnReg Receiver Error", "> " + e.getMessage());
        }
        super.onDestroy();
    }
}
