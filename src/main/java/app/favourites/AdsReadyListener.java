package app.favourites;

import ads.Listener;

/**
 * Rebuilds the home grid's ad positions once ads are ready, whatever adType is reported.
 */
public class AdsReadyListener implements Listener {

    public final WallpaperHomeFragment fragment;

    public AdsReadyListener(WallpaperHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdsReady(int adType) {
        this.fragment.refreshAdPositions();
    }
}
