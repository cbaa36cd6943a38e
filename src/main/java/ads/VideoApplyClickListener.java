package ads;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;
import com.lorratec.app.space.blackwalls.UI.VideoActivity;

import base.BaseActivity;

/**
 * OK of the "change Live Wallpaper" dialog, shown when the app's video wallpaper is already
 * active: the running VideoWallpaperService is switched to this video by storing its path
 * (setVideoWallpaper raises videoChanged), as a successful chooser result does, and the video
 * is recorded as recent as on the chooser path.
 */
public class VideoApplyClickListener implements DialogInterface.OnClickListener {
    public final VideoActivity activity;

    public VideoApplyClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        VideoActivity.wallpaperChanged = true;
        activity.prefsManager.setVideoWallpaper(activity.videoFilePath);
        activity.recordRecent();
        BlackWallpaperApplication.saveWallpaperSetType(BlackWallpaperApplication.adTypeAdmob);
        Toast.makeText(activity, "Wallpaper Set successfully.", Toast.LENGTH_SHORT).show();
        BaseActivity.wallpaperSet = true;
    }
}
