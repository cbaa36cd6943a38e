/*
 * Closes the holder's dialog without running the exit callback. The holder's dialog must be set
 * before any click.
 */
package app.common;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final AdDialogHolder holder;

    public DismissClickListener(AdDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.dialog.dismiss();
    }
}
