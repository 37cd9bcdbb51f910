/*
 * Makes the wallpaper a test sets come back from WallpaperManager.getDrawable(), wrapped with the
 * app's resources.
 */
package com.raldevex.picture;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Host stand-in: Robolectric's wallpaper manager keeps the wallpaper that is set but gives none
 * back; this hands it back as a drawable, as a phone does for Activity.getWallpaper().
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow extends ShadowWallpaperManager {
	@Implementation
	protected Drawable getDrawable() {
		// Only the system wallpaper is read; when none is set, the result is null, not an empty
		// drawable.
		Bitmap wallpaper = getBitmap(WallpaperManager.FLAG_SYSTEM);
		return wallpaper == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
	}
}
