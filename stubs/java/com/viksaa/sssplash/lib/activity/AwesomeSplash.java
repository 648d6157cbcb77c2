/*
 * Stand-in for the splash library's AwesomeSplash (com.viksaa.sssplash), which no registry serves:
 * an activity that asks its subclass for the splash with initSplash, shows it on the background
 * colour, reveals the background in a circle, animates the logo and then the title with
 * AndroidViewAnimations, and calls animationsFinished when the title's animation ends.
 */
package com.viksaa.sssplash.lib.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public abstract class AwesomeSplash extends Activity {

    private ConfigSplash mConfig;
    private FrameLayout mBackground;
    private ImageView mLogo;
    private TextView mTitle;

    public abstract void initSplash(ConfigSplash configSplash);

    public abstract void animationsFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = new ConfigSplash();
        initSplash(mConfig);

        mBackground = new FrameLayout(this);
        mBackground.setBackgroundColor(getResources().getColor(mConfig.getBackgroundColor()));
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        mBackground.addView(column, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mLogo = new ImageView(this);
        mLogo.setImageResource(mConfig.getLogoSplash());
        mLogo.setVisibility(View.INVISIBLE);
        column.addView(mLogo);

        mTitle = new TextView(this);
        mTitle.setText(mConfig.getTitleSplash());
        mTitle.setTextColor(getResources().getColor(mConfig.getTitleTextColor()));
        mTitle.setTextSize(mConfig.getTitleTextSize());
        mTitle.setTypeface(Typeface.createFromAsset(getAssets(), mConfig.getTitleFont()));
        mTitle.setVisibility(View.INVISIBLE);
        column.addView(mTitle);

        setContentView(mBackground);
        // The reveal needs the background's size, so it starts once the background is laid out.
        mBackground.post(new Runnable() {
            @Override
            public void run() {
                revealBackground();
            }
        });
    }

    private void revealBackground() {
        int width = mBackground.getWidth();
        int height = mBackground.getHeight();
        Animator reveal = ViewAnimationUtils.createCircularReveal(mBackground,
                revealCentre(mConfig.getRevealFlagX(), width), revealCentre(mConfig.getRevealFlagY(), height),
                0, (float) Math.hypot(width, height));
        reveal.setDuration(mConfig.getAnimCircularRevealDuration());
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animate(mLogo, mConfig.getAnimLogoSplashTechnique(), mConfig.getAnimLogoSplashDuration(),
                        () -> animate(mTitle, mConfig.getAnimTitleTechnique(), mConfig.getAnimTitleDuration(),
                                AwesomeSplash.this::animationsFinished));
            }
        });
        reveal.start();
    }

    private static int revealCentre(int flag, int size) {
        return flag == 1 ? 0 : flag == 4 ? size : size / 2;
    }

    /** Shows the view, plays the technique on it, then runs next. */
    private static void animate(View view, Techniques technique, int duration, Runnable next) {
        view.setVisibility(View.VISIBLE);
        YoYo.with(technique).duration(duration).onEnd(animator -> next.run()).playOn(view);
    }
}
