/*
 * Passes every event on to the fragment's shuffleWallpapers and ignores the event's integer value.
 */
package app.favourites;

import callbacks.Listener;

public class AiRefreshListener implements Listener {
    public final AiWallpaperFragment fragment;

    public AiRefreshListener(AiWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(int value) {
        this.fragment.shuffleWallpapers();
    }
}
