package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 type in its
 * fields and methods, and the SDK 35 android-all jar lacks it, so WallpaperManager could not even
 * load under SDK 35. An empty class lets the shadow load; nothing here uses it.
 */
public final class WallpaperDescription {
}
