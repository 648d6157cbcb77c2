/*
 * Hosts the settings screen and a set of static helpers that read and write single values in one
 * private preferences file named "pkey". The activity shows a PreferenceFragment built from the
 * preferences XML. Since no preferences file name is set on it, that screen works on the
 * framework's default preferences and does not see the keys the helpers write. Each store method
 * puts one value under the caller's key and calls apply(), and each load method reads it back with
 * its own fallback when the key is absent. Lists of model objects round-trip as Gson JSON text.
 */
package com.cydaro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.cydaro.MainActivity;
import com.cydaro.Model.model;
import com.cydaro.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MyPreferencesActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Display the fragment as the main content.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new MyPreferenceFragment())
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Back always opens a new MainActivity and then finishes this one, instead of returning to
        // whatever screen lay beneath it in the stack.
        startActivity(new Intent(MyPreferencesActivity.this, MainActivity.class));
        finish();
    }

    public static class MyPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Load the preferences from an XML resource
            addPreferencesFromResource(R.xml.preferences);
        }

    }


    public static void storeFlag(Context context, int thevalue, String thekey){

        SharedPreferences settings = context.getSharedPreferences("pkey", MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(thekey , thevalue);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // load right after a store already sees the new value; the same holds for every store
        // helper here.
        editor.apply();
    }
    public static void storeTitle(Context context, String thekey, String thetitle) {

        SharedPreferences settings = context.getSharedPreferences("pkey", MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(thekey , thetitle);
        editor.apply();
    }

    public static void storeJson(Context context, JSONArray theJson, String thekey) {

        SharedPreferences settings = context.getSharedPreferences("pkey", MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(thekey , theJson.toString());
        editor.apply();
    }
    public static void storeList(Context context, List<model> thelist, String thekey) {
        SharedPreferences settings = context.getSharedPreferences("pkey", MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        // Gson writes the list as JSON array text, which loadlist turns back into model objects
        // under the same key.
        editor.putString(thekey, gson.toJson(thelist));
        editor.apply();
    }


    public static void storeString(Context context, String thekey , String thevalue) {

        SharedPreferences settings = context.getSharedPreferences("pkey", MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(thekey , thevalue);
        editor.apply();
    }

    public static String loadString(Context context, String theKey , String theValue) {

        SharedPreferences settings = context.getSharedPreferences("pkey", MODE_PRIVATE);
        return settings.getString(theKey, theValue);
    }


    public static Integer loadFlag(Context context, String thekey){

        SharedPreferences settings = context.getSharedPreferences("pkey", MODE_PRIVATE);

        // An absent key yields 0, so the boxed Integer returned is never null.
        return settings.getInt(thekey , 0);

    }

    public static String loadtitle(Context context, String thekey){

        SharedPreferences settings = context.getSharedPreferences("pkey", MODE_PRIVATE);

        // A missing key gives an empty string here, while loadFirst gives null and loadString
        // gives the caller's own default.
        return settings.getString(thekey , "");

    }


    public static String loadFirst (Context context, String thekey){

        SharedPreferences settings = context.getSharedPreferences("pkey", MODE_PRIVATE);
        return settings.getString(thekey, null);

    }

    public static List<model> loadlist(Context context, String thekey) {
        SharedPreferences settings = context.getSharedPreferences("pkey", MODE_PRIVATE);
        String json = settings.getString(thekey , null);


        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type ArrayList<model>, so Gson builds
        // model objects rather than plain maps. If the key was never stored, json is null and
        // fromJson returns null, which callers have to check.
        Type listType = new TypeToken<ArrayList<model>>() {}.getType();
        return gson.fromJson(json, listType);
    }

    public static String getFacebookPageURL(Context context, String facebookUrl, String facebookPageId) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, and
            // the catch then returns the web address unchanged. Otherwise the installed
            // versionCode picks between wrapping the full web address and linking by page id.
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                facebookUrl = "fb://facewebmodal/f?href=" + facebookUrl;
            } else { //older versions of fb app
                facebookUrl = "fb://page/" + facebookPageId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return facebookUrl; //normal web url
        }
        return facebookUrl;
    }

}
