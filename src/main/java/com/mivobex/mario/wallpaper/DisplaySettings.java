/*
 * Reports the current configuration's orientation, such as portrait or landscape, as the display
 * mode.
 */
package com.mivobex.mario.wallpaper;

import android.content.Context;

public final class DisplaySettings {

    // The display mode is the orientation of the context's configuration.
    public static int getDisplayMode(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
