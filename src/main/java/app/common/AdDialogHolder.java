/*
 * Holds the state an exit bottom-sheet dialog shares with its click listeners: the dialog, the
 * owning activity, the exit callback and a native ad to show.
 */
package app.common;

import android.app.Activity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;

public class AdDialogHolder {
    public com.google.android.material.bottomsheet.BottomSheetDialog dialog;
    public NativeAd nativeAd;
    public ApiHelper.ExitListener callback;
    public Activity activity;

    public AdDialogHolder(Activity activity, NativeAd ad, ApiHelper.ExitListener callback) {
        this.activity = activity;
        this.nativeAd = null;
        // The ad comes from the application's shared instance only when both it and its ad exist;
        // otherwise the field stays null.
        if (BlackWallpaperApplication.instance != null && BlackWallpaperApplication.instance.nativeAd != null) {
            nativeAd = BlackWallpaperApplication.instance.nativeAd;
        }
        this.callback = callback;
    }
}
