package ui;

import android.widget.SeekBar;

import com.lorratec.app.space.blackwalls.Edge.EdgeActivity;

/**
 * Writes a slider's progress to the preference key it was given (EdgeActivity passes the "_temp"
 * keys), so the preview follows the slider while the live settings stay unchanged.
 */
public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final EdgeActivity activity;
    public final String key;

    public SeekBarChangeListener(EdgeActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.prefs.preferences.edit().putInt(key, progress).commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
