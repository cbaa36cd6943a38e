/*
 * Glide target that sets the received bitmap as the home-screen wallpaper only, leaving the lock
 * screen unchanged. It confirms with a toast posted to the main thread two seconds later. It is
 * the second step started by DoubleWallpaperSetCallback.
 */
package ads;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.lorratec.app.space.blackwalls.UI.DoubleWallpapersActivity;

import toast.ToastHelper;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;

public class SingleWallpaperSetCallback extends CustomTarget<Bitmap> {
    public final DoubleWallpapersActivity activity;

    public SingleWallpaperSetCallback(DoubleWallpapersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {}

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        try
        {
            WallpaperManager.getInstance(activity)
                    .setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
            new Handler(Looper.getMainLooper()).postDelayed(() -> ToastHelper.show(activity, "Wallpaper applied...", 1, 1), /* delay */2000L);

        } catch (IOException e) {
            // On failure the error toast shows at once and no success toast is posted.
            e.printStackTrace();
            ToastHelper.show(activity, "Wallpaper not set.", 1, 3);
            return ;
        }
    }
}
