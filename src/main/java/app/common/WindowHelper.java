package app.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * Full-screen window for screens that show a picture edge to edge (intro pages, preview mocks).
 */
public class WindowHelper {

    /**
     * Lays the content out behind a transparent status bar.
     */
    public static void setup(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void apply(Activity activity) {
        setup(activity);
    }
}
