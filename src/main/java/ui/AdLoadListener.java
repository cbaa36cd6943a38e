package ui;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.lorratec.app.space.blackwalls.Edge.EdgeActivity;

/**
 * Events of the rectangle banner on the edge-lighting screen; both outcomes are only logged.
 */
public class AdLoadListener extends AdListener {
    public final EdgeActivity activity;

    public AdLoadListener(EdgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        Log.i("EdgeActivity", "Banner Ads :::: Rect Ad Loaded");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("EdgeActivity", "Banner Ads :::: Rect Ad FailToLoad " + loadAdError.getMessage());
    }
}
