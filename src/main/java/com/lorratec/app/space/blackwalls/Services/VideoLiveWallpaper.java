/*
 * Plays a video file as a live wallpaper. Each engine creates a MediaPlayer when its surface
 * appears and plays getFilesDir()/file.mp4 on it, looped, muted and cropped to fill. It pauses and
 * resumes the player with visibility and releases it when the surface goes away. A local
 * "ACTION_WALL_CHANGE" broadcast makes the engine reload the same path, so whatever is in that
 * file at the moment of the broadcast gets played. While a non-preview engine exists, the static
 * currentInstance points at the service.
 */
package com.lorratec.app.space.blackwalls.Services;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class VideoLiveWallpaper extends WallpaperService {


    /**
     * Set by non-preview engines in onCreate and cleared in their onDestroy; preview engines never
     * change it.
     */
    public static VideoLiveWallpaper currentInstance = null;

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    public class VideoEngine extends Engine {

        public MediaPlayer mediaPlayer;
        public BroadcastReceiver wallChangeReceiver;


        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            if (!isPreview())
            {
                currentInstance = getService();
                Log.i("LiveWallpaperService", "LiveWallpaperService::::: Started");
            }

            // Register for change wallpaper broadcast
            LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(getApplicationContext());
            IntentFilter filter = new IntentFilter("ACTION_WALL_CHANGE");

            wallChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Skipped when there is no surface and therefore no player.
                    if (mediaPlayer != null) {

                        // Reload the video file
                        try {
                            // reset returns the player to the idle state, the only state that
                            // accepts setDataSource, so a player that is already playing can load
                            // the file again.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(getService().getFilesDir()+"/file.mp4");
                            mediaPlayer.setLooping(true);
                            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                            // prepare loads the file synchronously before start is called.
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            // The volume is set to zero right after start, so the video always
                            // plays muted.
                            mediaPlayer.setVolume(0f, 0f);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // Unregistered through the same LocalBroadcastManager instance in onDestroy.
            mgr.registerReceiver(wallChangeReceiver, filter);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            if (!isPreview())
            {
                currentInstance = null;
                Log.i("LiveWallpaperService", "LiveWallpaperService::::: Destroyed");
            }

            if (mediaPlayer != null){
                // mediaPlayer is null here if onSurfaceDestroyed has already released it.
                mediaPlayer.release();
            }

            if (wallChangeReceiver != null) {
                LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(getApplicationContext());
                mgr.unregisterReceiver(wallChangeReceiver);
            }
        }

        @SuppressLint("SdCardPath")
        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);

            // A new player is made for each surface, drawing straight onto the wallpaper surface.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(surfaceHolder.getSurface());

            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(getFilesDir()+"/file.mp4");
                mediaPlayer.setLooping(true);
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.setVolume(0f, 0f);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            // Cleared so the receiver and onDestroy skip a player that has been released.
            mediaPlayer = null;
        }


        @Override
        public void onVisibilityChanged(boolean visible) {
            // pause keeps the position, so playback resumes where it stopped.
            if (visible) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }


        final VideoLiveWallpaper getService() {
            return VideoLiveWallpaper.this;
        }
    }
}
