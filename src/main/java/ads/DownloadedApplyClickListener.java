/*
 * Reads the checked radio position, closes the dialog and has Glide load the saved file as a
 * bitmap. The nested target then applies it through WallpaperManager, using the flags from
 * WallpaperApplyClickListener.flagsFor. It posts a main-thread runnable that reports the result
 * with the same index.
 */
package ads;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorratec.app.space.blackwalls.UI.DownloadedWallpaperDetailActivity;

import java.io.IOException;

import toast.ToastHelper;

/**
 * "Set" in the set-wallpaper dialog of the downloaded-wallpaper screen. The checked radio button
 * (home, lock, both) picks where the saved file is applied.
 */
public class DownloadedApplyClickListener implements View.OnClickListener {
    public final DownloadedWallpaperDetailActivity activity;
    public final RadioGroup radioGroup;

    public DownloadedApplyClickListener(DownloadedWallpaperDetailActivity activity, RadioGroup radioGroup) {
        this.activity = activity;
        this.radioGroup = radioGroup;
    }

    @Override
    public void onClick(View view) {
        // Position among the group's children: 0 home, 1 lock, 2 both. With nothing checked the id
        // is -1, no view is found and indexOfChild gives -1, which flagsFor treats as home.
        int index = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));
        // Dismissed before the asynchronous load, so the dialog is already gone when the bitmap
        // arrives.
        activity.dialog.dismiss();
        // The index is captured now, so a later change to the radio group cannot alter which
        // screen is set.
        Glide.with(activity).asBitmap().load(activity.imagePath).into(new ApplyCallback(this, index));
    }

    /**
     * Applies the loaded bitmap to the chosen screen, then posts the applied toast.
     */
    public static class ApplyCallback extends CustomTarget<Bitmap> {
        public final DownloadedApplyClickListener outer;
        public final int index;

        public ApplyCallback(DownloadedApplyClickListener outer, int index) {
            this.outer = outer;
            this.index = index;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            try {
                // A null crop hint applies the whole bitmap; true allows the wallpaper to be
                // backed up.
                WallpaperManager.getInstance(outer.activity)
                        .setBitmap(bitmap, null, true, WallpaperApplyClickListener.flagsFor(index));
                // The applied notice goes through the main looper so its UI work runs on the UI
                // thread.
                new Handler(Looper.getMainLooper()).post(new WallpaperAppliedRunnable(this, index));
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException from setBitmap leaves the wallpaper unchanged and only shows this
                // toast.
                ToastHelper.show(outer.activity, "Wallpaper not set.", 1, 3);
            }
        }

        /**
         * Nothing to release, because the bitmap is not kept after it is applied.
         */
        @Override
        public void onLoadCleared(Drawable placeholder) {
        }
    }
}
