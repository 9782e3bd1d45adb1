package com.mivobex.mario.wallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it loads no ads and leaves the ad area
 * empty.
 */
public final class ContentAds {

    public static void load(Activity activity, LinearLayout adLayout) {
    }
}
