/*
 * Handles a tap on a double-wallpaper item: it raises a static flag on DoubleWallpapersActivity,
 * shows a wait toast, and starts a Glide bitmap load of the home-screen URL whose result reaches a
 * callback that also holds unlockWallpaperUrl.
 */
package com.lorratec.app.space.blackwalls.UI;

import android.view.View;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import ads.DoubleWallpaperSetCallback;
import toast.ToastHelper;

/**
 * A click sets showInterstitial before starting a Glide load of the wallpaper. The result goes to
 * DoubleWallpaperSetCallback together with the unlock-screen image URL.
 */
public class DoubleWallpaperClickListener implements View.OnClickListener {

    public final DoubleWallpapersActivity.WallpaperAdapter holder;
    public final String wallpaperUrl;
    public final String unlockWallpaperUrl;

    public DoubleWallpaperClickListener(DoubleWallpapersActivity.WallpaperAdapter holder, String wallpaperUrl, String unlockWallpaperUrl) {
        this.holder = holder;
        this.wallpaperUrl = wallpaperUrl;
        this.unlockWallpaperUrl = unlockWallpaperUrl;
    }

    @Override
    public void onClick(View view) {
        // The flag is static, so it is shared by every listener and every instance of the
        // activity.
        DoubleWallpapersActivity.showInterstitial = true;
        ToastHelper.show(holder.activity, "Please Wait...", 1, 5);

        DoubleWallpapersActivity activity = this.holder.activity;

        RequestBuilder<Bitmap> requestBuilder = Glide.with(activity).asBitmap();
        requestBuilder = requestBuilder.load(this.wallpaperUrl);
        // into() only starts the asynchronous load, so onClick returns at once and the callback
        // receives the bitmap later.
        requestBuilder.into(new DoubleWallpaperSetCallback(activity, this.unlockWallpaperUrl));
    }
}
