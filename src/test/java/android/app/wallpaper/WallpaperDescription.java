package android.app.wallpaper;

/**
 * Test support only: Robolectric 4.18.1's WallpaperManager shadow names this class of API 36,
 * which SDK 35 lacks, so WallpaperManager cannot load under the tests without it.
 */
public final class WallpaperDescription {
}
