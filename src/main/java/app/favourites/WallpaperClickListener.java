/*
 * Opens WallpaperDetailActivity for one tapped favourite wallpaper, sending its image URL as
 * "full_image_url" and its category as "category". The activity is found through the adapter's
 * enclosing fragment at the moment of the tap.
 */
package app.favourites;

import android.content.Intent;
import android.view.View;

import app.common.IntentLauncher;

import com.lorratec.app.space.blackwalls.UI.WallpaperDetailActivity;

public class WallpaperClickListener implements View.OnClickListener {
    public final String imageUrl;
    public final String category;
    public final FavouriteWallpapersFragment.WallpaperAdapter adapter;

    public WallpaperClickListener(FavouriteWallpapersFragment.WallpaperAdapter adapter, String imageUrl, String category) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        // Asking the fragment at click time gives whatever activity hosts it when the user taps.
        Intent intent = new Intent(adapter.fragment.getActivity(), WallpaperDetailActivity.class);
        intent.putExtra("full_image_url", imageUrl);
        intent.putExtra("category", category);
        IntentLauncher.launch(adapter.fragment.getActivity(), intent, true, false);
    }
}
