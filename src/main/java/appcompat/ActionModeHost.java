package appcompat;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Host of an action mode view actionModeView shown in the popup actionModePopup, with fadeAnim the
 * fade animation running on actionModeView
 * (null when none runs).
 */
public class ActionModeHost {
    public final View actionModeView;
    public final PopupWindow actionModePopup;
    public ViewPropertyAnimatorCompat fadeAnim;

    public ActionModeHost(View actionModeView, PopupWindow actionModePopup) {
        this.actionModeView = actionModeView;
        this.actionModePopup = actionModePopup;
    }

    /**
     * Ends the fade that is running, if any.
     */
    public void endOnGoingFadeAnimation() {
        if (fadeAnim != null) {
            fadeAnim.cancel();
        }
    }

    /**
     * The view fades in only once it has been laid out.
     */
    public boolean shouldAnimateActionModeView() {
        return ViewCompat.isLaidOut(actionModeView);
    }

    /**
     * Places the action mode view below the status bar while it is shown and answers the top inset
     * left for the content: 0 while the view is shown (it takes the inset), else the top inset of
     * insets, or of rect when insets is null.
     */
    public int updateStatusGuard(WindowInsetsCompat insets, Rect rect) {
        int top = insets != null ? insets.getSystemWindowInsetTop() : (rect != null ? rect.top : 0);
        if (actionModeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) actionModeView.getLayoutParams();
            int margin = actionModeView.isShown() ? top : 0;
            if (params.topMargin != margin) {
                params.topMargin = margin;
                actionModeView.setLayoutParams(params);
            }
            if (actionModeView.isShown()) {
                top = 0;
            }
        }
        return top;
    }
}
