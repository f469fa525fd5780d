package android.app.wallpaper;

/**
 * Test class path only. Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
 * method signatures and android-all 15 (sdk 35) lacks it, so WallpaperManager could not load under
 * Robolectric at all; this empty class lets the shadow load. Nothing uses it.
 */
public final class WallpaperDescription {
}
