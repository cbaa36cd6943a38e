/*
 * Serializable pair of a wallpaper's name and category, filled from database rows.
 */
package wallpaper;

import java.io.Serializable;

public class Wallpaper implements Serializable
{

    public
    String name;
    public
    String category;

}
