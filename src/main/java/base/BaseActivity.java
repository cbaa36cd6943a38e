package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the live wallpaper screen. wallpaperSet is static, so it tells every screen whether the
 * last wallpaper chooser ended with the app's wallpaper applied.
 */
public class BaseActivity extends AppCompatActivity {
    public static boolean wallpaperSet = false;
}
