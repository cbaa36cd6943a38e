package app.favourites;

import android.content.Intent;
import android.view.View;

import com.lorratec.app.space.blackwalls.UI.VideoWallpaperDetailsActivity;

import app.common.IntentLauncher;

/**
 * Opens the video wallpaper detail screen with the given background image and video path. The
 * activity comes from the adapter's enclosing fragment when the click happens, not when the
 * listener is built.
 */
public class RecentVideoClickListener implements View.OnClickListener {
    public final String backgroundImage;
    public final String videoPath;
    public final RecentFavouritesFragment.RecentAdapter adapter;

    public RecentVideoClickListener(RecentFavouritesFragment.RecentAdapter adapter, String backgroundImage, String videoPath) {
        this.adapter = adapter;
        this.backgroundImage = backgroundImage;
        this.videoPath = videoPath;
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.fragment.getActivity(), VideoWallpaperDetailsActivity.class);
        intent.putExtra("background_image", backgroundImage);
        intent.putExtra("video_path", videoPath);
        IntentLauncher.launch(adapter.fragment.getActivity(), intent, true, false);
    }
}
