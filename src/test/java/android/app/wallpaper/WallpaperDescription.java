// Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
// method signatures, and without it WallpaperManager can't load on SDK 35. Nothing uses it.
package android.app.wallpaper;

/**
 * Empty and final: its presence on the test classpath is all that matters.
 */
public final class WallpaperDescription {
}
