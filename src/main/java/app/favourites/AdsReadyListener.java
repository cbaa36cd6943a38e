/*
 * Forwards an ads-ready event to its WallpaperHomeFragment, which rebuilds the grid with native
 * ads inserted; the adType argument is ignored.
 */
package app.favourites;

import callbacks.Listener;

public class AdsReadyListener implements Listener {

    public final WallpaperHomeFragment fragment;

    public AdsReadyListener(WallpaperHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(int adType) {
        this.fragment.refreshAdPositions();
    }
}
