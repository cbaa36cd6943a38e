package com.lorratec.app.space.blackwalls.UI;

import android.view.View;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import ads.DoubleWallpaperSetCallback;
import toast.ToastHelper;

/**
 * A click sets showInterstitial before starting a Glide load of the wallpaper. The result goes to
 * DoubleWallpaperSetCallback together with the category.
 */
public class DoubleWallpaperClickListener implements View.OnClickListener {

    public final DoubleWallpapersActivity.WallpaperAdapter holder;
    public final String wallpaperUrl;
    public final String category;

    public DoubleWallpaperClickListener(DoubleWallpapersActivity.WallpaperAdapter holder, String wallpaperUrl, String category) {
        this.holder = holder;
        this.wallpaperUrl = wallpaperUrl;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        DoubleWallpapersActivity.showInterstitial = true;
        ToastHelper.show(holder.activity, "Please Wait...", 1, 5);

        DoubleWallpapersActivity activity = this.holder.activity;
        String wallpaperUrl = this.wallpaperUrl;
        String category = this.category;

        RequestBuilder<Bitmap> requestBuilder = Glide.with(activity).asBitmap();
        requestBuilder = requestBuilder.load(wallpaperUrl);
        requestBuilder.into(new DoubleWallpaperSetCallback(activity, category));
    }
}
