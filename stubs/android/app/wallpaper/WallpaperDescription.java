// Stand-in for android.app.wallpaper.WallpaperDescription (SDK 36): Robolectric 4.18.1's ShadowWallpaperManager names it, android-all 35 lacks it.
package android.app.wallpaper;

/**
 * Empty here, unlike the platform class, which has members.
 */
public final class WallpaperDescription {
}
