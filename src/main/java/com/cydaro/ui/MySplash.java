package com.cydaro.ui;

import android.app.Activity;

import com.badoo.mobile.util.WeakHandler;
import com.cydaro.MainActivity;
import com.cydaro.Model.helper.ChangeActivityHelper;
import com.cydaro.Model.helper.Constants;
import com.cydaro.R;
import com.daimajia.androidanimations.library.Techniques;
import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;

/**
 * Splash screen built on AwesomeSplash: initSplash sets the animations and animationsFinished
 * moves on to MainActivity.
 */
public class MySplash extends AwesomeSplash {

    // Kept as a field: a WeakHandler drops its runnables once nothing refers to it any more.
    private final WeakHandler handler = new WeakHandler();

    public void onBackPressed() {
        super.onBackPressed();
        ChangeActivityHelper.changeActivity(this,MainActivity.class, true);
    }

    @Override
    public void initSplash(ConfigSplash configSplash) {

        //Customize Circular Reveal
        configSplash.setBackgroundColor(R.color.bluepressed); //any color you want form colors.xml
        configSplash.setAnimCircularRevealDuration(2000); //int ms
        configSplash.setRevealFlagX(4);
        configSplash.setRevealFlagY(2);

        //Choose LOGO OR PATH; if you don't provide String value for path it's logo by default

        //Customize Logo
        configSplash.setLogoSplash(R.drawable.logoweb); //or any other drawable
        configSplash.setAnimLogoSplashDuration(1500); //int ms
        configSplash.setAnimLogoSplashTechnique(Techniques.FadeIn); //choose one form Techniques (ref: https://github.com/daimajia/AndroidViewAnimations)


        //Customize Title
        configSplash.setTitleSplash("www.southnews.example");
        configSplash.setTitleTextColor(R.color.white);
        configSplash.setTitleTextSize(30f); //float value
        // At 3000 ms the title animation is the longest one configured, so it sets when
        // animationsFinished can fire.
        configSplash.setAnimTitleDuration(3000);
        configSplash.setAnimTitleTechnique(Techniques.Landing);
        configSplash.setTitleFont("fonts/slimjim.ttf"); //provide string to your font located in assets/fonts/

    }

    @Override
    public void animationsFinished() {
        final Activity splash = this;
        // Waits a further SPLASH_DELAY ms after the animations end before leaving the splash.
        handler.postDelayed(new Runnable() {
            public void run() {
                ChangeActivityHelper.changeActivity(splash,MainActivity.class, true);

                // Written after the switch to MainActivity is started, so the "splash" key reads
                // "done" only after one full splash run.
                MyPreferencesActivity.storeString(splash,"splash","done");
            }
        }, Constants.SPLASH_DELAY);
    }

}
