package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this class of a later Android in its
 * methods; SDK 35 lacks it, so the test class path supplies an empty one.
 */
public final class WallpaperDescription {
}
