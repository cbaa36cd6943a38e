/*
 * Set as the dialog's show listener; once shown, it reads the dialog from the activity field and
 * sets the OK and Cancel text colours from resources.
 */
package ads;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.lorratec.app.space.blackwalls.R;
import com.lorratec.app.space.blackwalls.UI.VideoActivity;

/**
 * Colours the OK and Cancel buttons of the "change Live Wallpaper" dialog once it is shown.
 */
public class VideoDialogShowListener implements DialogInterface.OnShowListener {
    public final VideoActivity activity;

    public VideoDialogShowListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The dialog comes from the activity, not from the argument, so alertDialogHandler must be
        // assigned before show() is called.
        AlertDialog dialog = activity.alertDialogHandler;
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Buttons exist only after the dialog is shown, which is why this runs in onShow.
        positive.setTextColor(activity.getResources().getColor(R.color.video_dialog_ok));
        negative.setTextColor(activity.getResources().getColor(R.color.video_dialog_cancel));
    }
}
