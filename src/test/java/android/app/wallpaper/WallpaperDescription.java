package android.app.wallpaper;

/**
 * Host stand-in: Robolectric 4.18.1's wallpaper shadow names this class, which Android 36 adds and
 * the SDK 35 jar lacks, so without it no wallpaper call can run under Robolectric. Nothing uses it.
 */
public final class WallpaperDescription {
}
