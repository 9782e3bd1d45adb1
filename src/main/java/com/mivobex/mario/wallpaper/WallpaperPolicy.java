/*
 * Always reports the wallpaper action as enabled; nothing here is configurable.
 */
package com.mivobex.mario.wallpaper;

/**
 * Whether the app's wallpaper action is switched off.
 */
public final class WallpaperPolicy {

    public static boolean isWallpaperDisabled() {
        return false;
    }
}
