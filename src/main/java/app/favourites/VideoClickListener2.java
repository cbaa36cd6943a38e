package app.favourites;

import android.content.Intent;
import android.view.View;

import com.lorratec.app.space.blackwalls.UI.VideoWallpaperDetailsActivity;

import app.common.IntentLauncher;

/**
 * Opens the video wallpaper detail screen with the given background image and video path. The
 * activity comes from the holder's enclosing fragment when the click happens, not when the
 * listener is built.
 */
public class VideoClickListener2 implements View.OnClickListener {
    public final String backgroundImage;
    public final String videoPath;
    public final HomeFragment.EditorChoiceAdapter.EditorChoiceViewHolder viewHolder;

    public VideoClickListener2(HomeFragment.EditorChoiceAdapter.EditorChoiceViewHolder viewHolder, String backgroundImage, String videoPath) {
        this.viewHolder = viewHolder;
        this.backgroundImage = backgroundImage;
        this.videoPath = videoPath;
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent(viewHolder.homeFragment.getActivity(), VideoWallpaperDetailsActivity.class);
        intent.putExtra("background_image", backgroundImage);
        intent.putExtra("video_path", videoPath);
        IntentLauncher.launch(viewHolder.homeFragment.getActivity(), intent, true, false);
    }
}
