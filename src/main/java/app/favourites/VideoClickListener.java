/*
 * Opens VideoWallpaperDetailsActivity for one tapped favourite video. It passes the preview URL as
 * "background_image" and the video URL as "video_path". It reaches the activity through the
 * adapter's enclosing fragment when the tap happens.
 */
package app.favourites;

import android.content.Intent;
import android.view.View;

import app.common.IntentLauncher;

import com.lorratec.app.space.blackwalls.UI.VideoWallpaperDetailsActivity;

public class VideoClickListener implements View.OnClickListener {

    public final FavouriteVideosFragment.VideoAdapter adapter;
    public final String imageUrl, videoPath;

    public VideoClickListener(FavouriteVideosFragment.VideoAdapter adapter, String imageUrl, String videoPath) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
        this.videoPath = videoPath;
    }

    @Override
    public void onClick(View v) {
        // The activity is looked up at click time, not when the listener is built during binding.
        Intent intent = new Intent(adapter.fragment.getActivity(), VideoWallpaperDetailsActivity.class);
        intent.putExtra("background_image", imageUrl);
        intent.putExtra("video_path", videoPath);
        IntentLauncher.launch(adapter.fragment.getActivity(), intent, true, false);
    }
}
