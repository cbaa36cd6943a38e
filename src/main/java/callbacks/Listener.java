package callbacks;

/**
 * Registered with BlackWallpaperApplication.addListener by the lists that wait for native ads; it
 * is told once the ads have loaded, with the ad type they came from.
 */
public interface Listener {
    void onEvent(int adType);
}
