/*
 * Serializable pair of a live wallpaper's name and video path, filled from database rows.
 */
package wallpaper;

import java.io.Serializable;

public class LiveWallpaper implements Serializable

{

    public
    String name;
    public
    String video;

}
