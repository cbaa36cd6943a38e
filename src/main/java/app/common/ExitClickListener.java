/*
 * Closes the holder's dialog and then, if a callback is set, runs its exit action. The callback
 * must be a HomeActivity.ExitHandler, or the cast fails.
 */
package app.common;

import android.view.View;

import com.lorratec.app.space.blackwalls.UI.HomeActivity;

public class ExitClickListener implements View.OnClickListener {
    public final AdDialogHolder holder;

    public ExitClickListener(AdDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.dialog.dismiss();
        if (holder.callback != null) {
            ((HomeActivity.ExitHandler) holder.callback).onExit();
        }
    }
}
