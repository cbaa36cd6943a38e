package ads;

import android.content.DialogInterface;

import com.lorratec.app.space.blackwalls.UI.VideoActivity;

/**
 * Cancel of the "change Live Wallpaper" dialog: closes it and leaves the wallpaper as it is.
 */
public class VideoCancelClickListener implements DialogInterface.OnClickListener {
    public final VideoActivity activity;

    public VideoCancelClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.alertDialogHandler = null;
    }
}
