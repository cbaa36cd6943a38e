package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the app's toasts. Callers pass a duration (1 is long, anything else short) and the kind of
 * message (1 success, 3 error, 4 info, 5 plain); every kind shows its text the same way.
 */
public class ToastHelper {

    public static void show(Context context, String message, int duration, int type) {
        Toast.makeText(context, message, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
