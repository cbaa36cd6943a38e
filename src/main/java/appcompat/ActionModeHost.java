package appcompat;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Host of an action mode view q shown in the popup r, with t the fade animation running on q
 * (null when none runs).
 */
public class f_2 {
    public final View q;
    public final PopupWindow r;
    public ViewPropertyAnimatorCompat t;

    public f_2(View q, PopupWindow r) {
        this.q = q;
        this.r = r;
    }

    /**
     * Ends the fade that is running, if any.
     */
    public void J() {
        if (t != null) {
            t.cancel();
        }
    }

    /**
     * The view fades in only once it has been laid out.
     */
    public boolean W() {
        return ViewCompat.isLaidOut(q);
    }

    /**
     * Places the action mode view below the status bar while it is shown and answers the top inset
     * left for the content: 0 while the view is shown (it takes the inset), else the top inset of
     * insets, or of rect when insets is null.
     */
    public int Y(WindowInsetsCompat insets, Rect rect) {
        int top = insets != null ? insets.getSystemWindowInsetTop() : (rect != null ? rect.top : 0);
        if (q.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) q.getLayoutParams();
            int margin = q.isShown() ? top : 0;
            if (params.topMargin != margin) {
                params.topMargin = margin;
                q.setLayoutParams(params);
            }
            if (q.isShown()) {
                top = 0;
            }
        }
        return top;
    }
}
