/*
 * Glide target for the first of two chained wallpaper loads. The bitmap it receives goes to the
 * lock screen. Only after that call returns without error does it start a second Glide load of
 * imageUrl, whose SingleWallpaperSetCallback sets the home screen.
 */
package ads;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lorratec.app.space.blackwalls.UI.DoubleWallpapersActivity;

import toast.ToastHelper;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;

/**
 * Sets the loaded bitmap as the lock-screen wallpaper, then loads the pair's second image for the
 * home screen.
 */
public class DoubleWallpaperSetCallback extends CustomTarget<Bitmap> {
    public final DoubleWallpapersActivity activity;
    public final String imageUrl;

    public DoubleWallpaperSetCallback(DoubleWallpapersActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {}

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        try
        {
            // The null crop hint uses the whole bitmap, and true allows the wallpaper to be
            // included in backups.
            WallpaperManager.getInstance(activity)
                    .setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
            // The success toast waits 2000 ms on the main looper while the second load starts at
            // once, so the home-screen callback may post a second toast of its own.
            new Handler(Looper.getMainLooper())
                    .postDelayed(() -> ToastHelper.show(activity, "Wallpaper applied...", 1, 1), /* delay */2000L);

            // then load the second image of the pair for the home screen
            RequestBuilder<Bitmap> request = Glide.with(activity)
                    .asBitmap();
            request = request.load(imageUrl);
            request.into(new SingleWallpaperSetCallback(activity));

        } catch (IOException e) {
            // When setting the lock screen throws, the home-screen load is never started and only
            // the error toast appears.
            e.printStackTrace();
            ToastHelper.show(activity, "Wallpaper not set.", 1, 3);
            return ;
        }
    }
}
