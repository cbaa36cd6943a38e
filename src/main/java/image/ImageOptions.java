package image;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * The transition every wallpaper grid and strip hands to Glide: a cross-fade from the placeholder
 * to the loaded image.
 */
public class ImageOptions {

    public static DrawableTransitionOptions create() {
        return DrawableTransitionOptions.withCrossFade();
    }

    public static DrawableTransitionOptions defaults() {
        return create();
    }

    public static DrawableTransitionOptions defaultTransition() {
        return create();
    }
}
