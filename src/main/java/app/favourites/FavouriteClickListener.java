/*
 * Opens WallpaperDetailActivity for one favourite. FavouriteAdapter creates one of these per bound
 * thumbnail, capturing that wallpaper's image URL and category, and a click sends both as intent
 * extras through IntentLauncher, using the activity of the fragment that owns the adapter.
 */
package app.favourites;

import android.content.Intent;
import android.view.View;

import app.common.IntentLauncher;

import com.lorratec.app.space.blackwalls.UI.WallpaperDetailActivity;

public class FavouriteClickListener implements View.OnClickListener{

    public final String imageUrl;
    public final String category;
    public final FavouritesFragment.FavouriteAdapter adapter;

    public FavouriteClickListener(FavouritesFragment.FavouriteAdapter adapter, String imageUrl, String category) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.fragment.getActivity(), WallpaperDetailActivity.class);
        i.putExtra("full_image_url", this.imageUrl);
        i.putExtra("category", this.category);

        IntentLauncher.launch(adapter.fragment.getActivity(), i, true, false);
    }
}
