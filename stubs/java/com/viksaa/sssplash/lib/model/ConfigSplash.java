/*
 * Stand-in for the splash library's ConfigSplash (com.viksaa.sssplash), which no registry serves:
 * the settings that a splash fills in initSplash and AwesomeSplash shows. Colours and the logo are
 * resource ids, the title font an asset path. The reveal flags place the reveal's centre on each
 * axis: 1 the start edge, 2 the middle, 4 the far edge.
 */
package com.viksaa.sssplash.lib.model;

import com.daimajia.androidanimations.library.Techniques;

public class ConfigSplash {

    private int backgroundColor;
    private int animCircularRevealDuration;
    private int revealFlagX;
    private int revealFlagY;
    private int logoSplash;
    private int animLogoSplashDuration;
    private Techniques animLogoSplashTechnique;
    private String titleSplash;
    private int titleTextColor;
    private float titleTextSize;
    private int animTitleDuration;
    private Techniques animTitleTechnique;
    private String titleFont;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getAnimCircularRevealDuration() {
        return animCircularRevealDuration;
    }

    public void setAnimCircularRevealDuration(int animCircularRevealDuration) {
        this.animCircularRevealDuration = animCircularRevealDuration;
    }

    public int getRevealFlagX() {
        return revealFlagX;
    }

    public void setRevealFlagX(int revealFlagX) {
        this.revealFlagX = revealFlagX;
    }

    public int getRevealFlagY() {
        return revealFlagY;
    }

    public void setRevealFlagY(int revealFlagY) {
        this.revealFlagY = revealFlagY;
    }

    public int getLogoSplash() {
        return logoSplash;
    }

    public void setLogoSplash(int logoSplash) {
        this.logoSplash = logoSplash;
    }

    public int getAnimLogoSplashDuration() {
        return animLogoSplashDuration;
    }

    public void setAnimLogoSplashDuration(int animLogoSplashDuration) {
        this.animLogoSplashDuration = animLogoSplashDuration;
    }

    public Techniques getAnimLogoSplashTechnique() {
        return animLogoSplashTechnique;
    }

    public void setAnimLogoSplashTechnique(Techniques animLogoSplashTechnique) {
        this.animLogoSplashTechnique = animLogoSplashTechnique;
    }

    public String getTitleSplash() {
        return titleSplash;
    }

    public void setTitleSplash(String titleSplash) {
        this.titleSplash = titleSplash;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public int getAnimTitleDuration() {
        return animTitleDuration;
    }

    public void setAnimTitleDuration(int animTitleDuration) {
        this.animTitleDuration = animTitleDuration;
    }

    public Techniques getAnimTitleTechnique() {
        return animTitleTechnique;
    }

    public void setAnimTitleTechnique(Techniques animTitleTechnique) {
        this.animTitleTechnique = animTitleTechnique;
    }

    public String getTitleFont() {
        return titleFont;
    }

    public void setTitleFont(String titleFont) {
        this.titleFont = titleFont;
    }
}
