package common;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

/**
 * Dark system bars for the edge-lighting settings screen, so its border preview stands out.
 */
public class WindowHelper {

    public static void setupWindow(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.BLACK);
        window.setNavigationBarColor(Color.BLACK);
    }
}
