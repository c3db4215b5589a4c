/*
 * Stand-in for an Android 16 class, for the tests' host only. Robolectric 4.18.1's
 * ShadowWallpaperManager names it in its fields and methods, and the SDK 35 jar that Robolectric
 * runs on lacks it, so WallpaperManager fails to load without it. Nothing calls into it on SDK 35.
 */
package android.app.wallpaper;

/**
 * Has no members or constructor arguments, unlike Android's class, which holds wallpaper details
 * and is Parcelable.
 */
public final class WallpaperDescription {
}
