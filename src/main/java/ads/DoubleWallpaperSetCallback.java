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

import target.ImageTarget;
import transition.ImageTransition;

import java.io.IOException;

/**
 * Sets the loaded bitmap as the lock-screen wallpaper, then loads the same URL again for the home
 * screen.
 */
public class DoubleWallpaperSetCallback extends ImageTarget {
    public final DoubleWallpapersActivity activity;
    public final String imageUrl;

    public DoubleWallpaperSetCallback(DoubleWallpapersActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {}

    @Override
    public void onResourceReady(Object obj, ImageTransition transition) {
        Bitmap bitmap = (Bitmap) obj;
        try
        {
            // A null crop hint uses the whole bitmap, backup is allowed, and FLAG_LOCK limits this
            // call to the lock screen.
            WallpaperManager.getInstance(activity)
                    .setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
            new Handler(Looper.getMainLooper())
                    .postDelayed(new com.applovin.exoplayer2.a.q_2(this, 7), /* delay */2000L);

            // then load the same image again for the home screen
            RequestBuilder centre = Glide.with(activity)
                    .asBitmap();
            // Glide's into() rejects a builder whose isModelSet is false, so both fields must be
            // set together.
            centre.model = imageUrl;
            centre.isModelSet = true;
            centre.into(new SingleWallpaperSetCallback(activity));

        } catch (IOException iOException) {
            // On failure the home-screen step is skipped and the user sees a toast.
            iOException.printStackTrace();
            ToastHelper.show(activity, "Wallpaper not set.", 1, 3);
            return ;
        }
    }
}
