package com.app.free.studio.settings;

import com.app.free.studio.firefly.locker.R;

/**
 * The test expects key_set_theme 2 to put wallpaper_2 behind the PIN screen.
 */
public class IosWallpaper {
	// index 1 is the PIN screens' own background
	public static int[] wallpaperResIds = { R.drawable.wallpaper_0,
			R.drawable.wallpaper_1, R.drawable.wallpaper_2, };
}
