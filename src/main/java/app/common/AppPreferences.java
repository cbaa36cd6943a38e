/*
 * Lazily created singleton over the SharedPreferences file "MyPref". Its three fields all refer to
 * the same store. Saving the video wallpaper also raises a static flag on VideoWallpaperService.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorratec.app.space.blackwalls.VideoService.VideoWallpaperService;

public class AppPreferences {

    public static AppPreferences instance;
    public SharedPreferences preferences;
    // Other callers read the same store under these names.
    public SharedPreferences sharedPreferences;
    public SharedPreferences sharedPrefs;

    public AppPreferences(Context context) {
        // The application context keeps the singleton from holding on to an activity; mode 0 is
        // MODE_PRIVATE.
        preferences = context.getApplicationContext().getSharedPreferences(
                "MyPref", 0);
        sharedPreferences = preferences;
        sharedPrefs = preferences;
    }

    /**
     * Only the context from the first call builds the instance; contexts passed in later calls are
     * ignored.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public void putString2(String key, String value) {
        SharedPreferences.Editor e = preferences.edit();
        e.putString(key, value);
        // commit() writes synchronously before returning, whereas putInt uses the asynchronous
        // apply().
        e.commit();
    }

    public String getVideoWallpaper() {
        return preferences.getString("video_wallpaper", "");
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setVideoWallpaper(String url) {
        // The service flag is raised before the new URL is written.
        VideoWallpaperService.videoChanged = true;

        preferences.edit().putString("video_wallpaper", url).commit();
    }
}
