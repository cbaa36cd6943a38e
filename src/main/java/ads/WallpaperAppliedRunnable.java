/*
 * Runnable that shows the "Wallpaper applied..." toast on the activity of the owning apply
 * callback's outer listener. The index selects a switch branch, but every value, including ones
 * other than 0 and 1, shows the same toast.
 */
package ads;

import toast.ToastHelper;

public final class WallpaperAppliedRunnable implements Runnable {
    public final int index;
    public final DownloadedApplyClickListener.ApplyCallback owner;

    public WallpaperAppliedRunnable(DownloadedApplyClickListener.ApplyCallback owner, int index) {
        this.index = index; this.owner = owner;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                ToastHelper.show(owner.outer.activity, "Wallpaper applied...", 1, 1);
                break;
            case 1:
                ToastHelper.show(owner.outer.activity, "Wallpaper applied...", 1, 1);
                break;
            default:
                ToastHelper.show(owner.outer.activity, "Wallpaper applied...", 1, 1);
                break;
        }
    }
}
