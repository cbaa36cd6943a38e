package com.lorratec.app.space.blackwalls.VideoService;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import app.common.AppPreferences;

/**
 * Live wallpaper that plays the video whose path AppPreferences.setVideoWallpaper stored, muted
 * and looping; the chooser's preview plays video_wallpaper_temp, the video VideoActivity shows.
 * setVideoWallpaper raises videoChanged; the engine then reloads the stored path the next time it
 * becomes visible. instance is set while the service runs.
 */
public class VideoWallpaperService extends WallpaperService {

    public static VideoWallpaperService instance = null;
    public static boolean videoChanged = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    public class VideoEngine extends Engine {
        public MediaPlayer mediaPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(surfaceHolder.getSurface());
            loadVideo();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (mediaPlayer == null) {
                return;
            }
            if (visible) {
                if (videoChanged) {
                    loadVideo();
                } else {
                    mediaPlayer.start();
                }
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        /** Plays the stored (or previewed) path from the start, muted and looping; clears videoChanged. */
        public void loadVideo() {
            videoChanged = false;
            AppPreferences prefs = AppPreferences.getInstance(VideoWallpaperService.this);
            String path = isPreview() ? prefs.preferences.getString("video_wallpaper_temp", "")
                    : prefs.getVideoWallpaper();
            if (TextUtils.isEmpty(path)) {
                return;
            }
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.setLooping(true);
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                mediaPlayer.prepare();
                mediaPlayer.setVolume(0f, 0f);
                mediaPlayer.start();
            } catch (Exception e) {
                Log.e("VideoWallpaperService", "Cannot play " + path, e);
            }
        }
    }
}
