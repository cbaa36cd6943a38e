/*
 * On click, builds an untitled dialog from dialog_set_as_wallpaper, anchored to the bottom, and
 * stores both the builder and the dialog on the detail activity so other listeners can reach them.
 * The apply text gets a DownloadedApplyClickListener, which receives the radio group of options.
 * The close area gets a DownloadedDismissClickListener.
 */
package ads;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorratec.app.space.blackwalls.R;
import com.lorratec.app.space.blackwalls.UI.DownloadedWallpaperDetailActivity;

public class SetWallpaperDialogClickListener implements View.OnClickListener {
    public final DownloadedWallpaperDetailActivity activity;

    public SetWallpaperDialogClickListener(DownloadedWallpaperDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override public void onClick(View v) {
        activity.dialogBuilder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(
                R.layout.dialog_set_as_wallpaper,
                null
        );
        
        TextView setWallpaperText = (TextView) view.findViewById(R.id.tv_set_wallpaper);
        LinearLayout closeLayout = (LinearLayout) view.findViewById(R.id.llt_close_dialog);
        RadioGroup optionGroup = (RadioGroup) view.findViewById(R.id.rg_optionForSetWallpaper);

        activity.dialogBuilder.setView(view);
        activity.dialog = activity.dialogBuilder.create();

        activity.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // The transparent background (color 0) replaces the default window background, so only the
        // inflated layout is drawn.
        activity.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        activity.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = activity.dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        // With bottom gravity, y = 100 lifts the dialog 100 px above the bottom edge of the
        // screen.
        params.x = 0; params.y = 100;
        
        activity.dialog.show();
        setWallpaperText.setOnClickListener(new DownloadedApplyClickListener(activity, optionGroup));
        closeLayout.setOnClickListener(new DownloadedDismissClickListener(activity));
    }
}
