/*
 * Fixed answers on how a wallpaper is applied: the chooser depends only on the API level.
 */
package com.mivobex.mario.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How a photo is set as wallpaper on this API level.
 */
public final class WallpaperCompat {

    // The ATTACH_DATA chooser is used from API 9 on.
    public static boolean usesSetAsChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    // The app has no fallback screen of its own, so the stream is applied directly.
    public static boolean hasWallpaperFallback() {
        return false;
    }

    public static void showWallpaperFallback(Activity activity) {
        // ACTION_SET_WALLPAPER opens the system's wallpaper picker, not a screen of this app.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
