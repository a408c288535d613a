package com.selmetor.call.screen;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implements;

/**
 * Host fix: Robolectric 4.18.1's own WallpaperManager shadow names an SDK 36 class, so
 * WallpaperManager.getInstance throws NoClassDefFoundError on SDK 35. This empty shadow
 * replaces it.
 */
@Implements(WallpaperManager.class)
public class EmptyWallpaperManagerShadow {
}
