package com.cydaro.Model.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The app's fonts, each loaded from its file in the assets.
 */
public enum Font {
    Droidkufi("fonts/droidkufi.ttf"),
    GeSSBold("fonts/gessbold.ttf");

    private final String mPath;

    Font(String path) {
        this.mPath = path;
    }

    public void apply(Context context, TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), mPath));
    }
}
