/*
 * Reads the checked radio position, maps it to WallpaperManager flags and closes the dialog before
 * Glide loads the image URL as a bitmap. The anonymous target applies the bitmap, records the URL
 * in recent wallpapers and shows a toast. flagsFor is static because the downloaded-wallpaper
 * dialog uses the same mapping.
 */
package ads;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorratec.app.space.blackwalls.UI.WallpaperDetailActivity;

import java.io.IOException;

import toast.ToastHelper;

/**
 * "Set" in the set-wallpaper dialog of the detail screen. The checked radio button picks the
 * screen: the first home, the second lock, the third both. The image is loaded as a bitmap,
 * applied, and recorded once by its URL in the recent wallpapers.
 */
public class WallpaperApplyClickListener implements View.OnClickListener {
    public final WallpaperDetailActivity activity;
    public final RadioGroup radioGroup;

    public WallpaperApplyClickListener(WallpaperDetailActivity activity, RadioGroup radioGroup) {
        this.activity = activity;
        this.radioGroup = radioGroup;
    }

    /**
     * Index 1 gives the lock screen and 2 gives home and lock; 0, -1 (nothing checked) and any
     * other value give the home screen only.
     */
    public static int flagsFor(int index) {
        if (index == 1) {
            return WallpaperManager.FLAG_LOCK;
        } else if (index == 2) {
            return WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
        }
        return WallpaperManager.FLAG_SYSTEM;
    }

    @Override
    public void onClick(View view) {
        // Flags are computed before the dialog is dismissed and captured as final for the
        // asynchronous callback.
        final int flags = flagsFor(radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId())));
        activity.wallpaperDialog.dismiss();
        // imageUrl, dbHelper and category are read when the bitmap arrives, not at click time.
        Glide.with(activity).asBitmap().load(activity.imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                try {
                    // A null crop hint applies the whole bitmap; true allows backup of the
                    // wallpaper.
                    WallpaperManager.getInstance(activity).setBitmap(bitmap, null, true, flags);
                    // The check keeps the recent list free of duplicates: applying the same URL
                    // twice inserts it once.
                    if (!activity.dbHelper.hasRecentWallpaper(activity.imageUrl)) {
                        activity.dbHelper.insertRecentWallpaper(activity.imageUrl, activity.category);
                    }
                    // Shown only after setBitmap returns without an IOException, and after the
                    // recent record.
                    ToastHelper.show(activity, "Wallpaper applied...", 1, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed set records nothing in recent wallpapers.
                    ToastHelper.show(activity, "Wallpaper not set.", 1, 3);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
