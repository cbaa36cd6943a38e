/*
 * Shows one live video wallpaper, passed in the launching intent, on a detail screen. It downloads
 * the clip into the app cache unless it is already there, and lets the user favourite it or apply
 * it as the live wallpaper. onCreate reads the package and calls downloadVideo. downloadVideo
 * either plays the cached file at once or starts VideoDownloadTask; on a missing result file the
 * task raises retryCount and goes through restartDownload back into downloadVideo until two
 * failures end the screen. Applying goes through a confirmation dialog or the system live
 * wallpaper chooser (request code 200), whose result onActivityResult turns into the stored
 * wallpaper path and the shared wallpaperChanged flag that onBackPressed consumes. onDestroy
 * removes the cached clip unless the stored wallpaper path refers to it.
 */
package com.lorratec.app.space.blackwalls.UI;

import base.BaseActivity;
import dialog.DownloadProgressDialog;

import toast.ToastHelper;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.huxq17.download.Pump;
import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;
import com.lorratec.app.space.blackwalls.Package.VideoWallpaper_PKG;
import com.lorratec.app.space.blackwalls.R;
import com.lorratec.app.space.blackwalls.VideoService.VideoWallpaperService;

import app.common.ApiHelper;
import app.common.AppPreferences;
import app.common.IntentLauncher;

import ads.DownloadProgressUpdater;
import ads.VideoApplyClickListener;
import ads.VideoCancelClickListener;
import ads.VideoDialogShowListener;

import wallpaper.LiveWallpaper;
import wallpaper.WallpaperDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class VideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it outlives this instance: set when a wallpaper apply succeeds, read and cleared
     * by onBackPressed, and reset in onCreate only on a fresh launch.
     */
    public static boolean wallpaperChanged = false;
    public AppPreferences prefsManager;
    public VideoWallpaper_PKG videoPackage;
    public DownloadProgressDialog progressDialog;
    /**
     * Becomes true at the start of playVideo; while it is false, onDestroy and restartDownload
     * treat the file at videoFilePath as a partial download and delete it.
     */
    public boolean videoReady;
    /**
     * Cache location of the clip, built as cacheDir + "/" + imgId + ".mp4" by downloadVideo or
     * playVideo, and set to null in onDestroy.
     */
    public String videoFilePath;
    /**
     * Checked before creating or dismissing the progress dialog so no dialog is touched on a
     * finishing activity.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Counts failed download attempts; onPostExecute and downloadVideo stop trying once it reaches
     * 2.
     */
    public int retryCount = 0;
    public ImageView bannerImage;
    public VideoView videoView;
    /**
     * Read once in onCreate; stays null for a static wallpaper or when the lookup throws, and
     * onClick then assumes the chooser is needed.
     */
    public WallpaperInfo currentWallpaper;
    public WallpaperDatabase dataBase;
    /**
     * Only used in onCreate to skip the favourite lookup when the stored list is empty.
     */
    public ArrayList<LiveWallpaper> favorites;
    public ImageView ivFavorite;
    public View llBottomButtons;
    public AlertDialog alertDialogHandler;

    @Override
    public void onClick(View view) {
        // Only the set-wallpaper button and the favourite icon act; other clicks, including
        // rl_photos registered in onCreate, just return.
        int id = view.getId();
        if (id != R.id.fab_set_wallpaper) {
            if (id != R.id.ivFavorite) {
                return;
            }
            // Favourites are keyed by the last path segment of each URL, e.g. ".../clips/abc.mp4"
            // gives "abc.mp4"; a null segment becomes the text "null" through the string
            // concatenation.
            Uri uri = Uri.parse(videoPackage.getVideo_path());
            String thumbPath = "" + Uri.parse(videoPackage.getThumb_Img()).getLastPathSegment();
            String videoPath = "" + uri.getLastPathSegment();

            // A video already stored as favourite only gets a toast, so the same key is not
            // inserted twice from this screen.
            if (dataBase.hasLiveVideo(videoPath)) {
                ToastHelper.show(this, "Already Like...", 1, 3);
                return;
            }
            dataBase.insertLiveWallpaper(thumbPath, videoPath);

            ivFavorite.setImageResource(R.drawable.ic_fill_favourite);
            return;
        } else {
            // 0 when our live wallpaper is already the active one
            int needsChooser = 1;
            if (currentWallpaper != null) {
                if (currentWallpaper.getComponent().getClassName().equals(VideoWallpaperService.class.getCanonicalName())) {
                    needsChooser = 0;
                }
            }
            // The chooser opens only when no service instance exists and the current wallpaper is
            // not our service; e.g. a static wallpaper with no running instance gives needsChooser
            // 1 and openChooser 1.
            int openChooser = 0;
            if (VideoWallpaperService.instance == null) {
                openChooser = needsChooser;
            }
            // When our service is already active or running, a confirmation dialog is shown
            // instead, and its OK and Cancel handling lives in the listener classes given this
            // activity.
            if (openChooser == 0) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            new ContextThemeWrapper(this, R.style.AlertDialogCustom));
                    builder.setPositiveButton("OK", new VideoApplyClickListener(this));
                    builder.setNegativeButton("Cancel", new VideoCancelClickListener(this));
                    this.alertDialogHandler = builder.create();
                    alertDialogHandler.setMessage("Are you sure want to change " + "Live " + "Wallpaper?");
                    this.alertDialogHandler.setCancelable(true);
                    alertDialogHandler.setOnShowListener(new VideoDialogShowListener(this));
                    alertDialogHandler.show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                try {
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    // The extra preselects VideoWallpaperService in the system chooser, and
                    // recordRecent runs before launch, so the recent entry is written even if the
                    // user then cancels.
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(this, VideoWallpaperService.class));
                    recordRecent();
                    // Request code 200 is the only one onActivityResult handles.
                    startActivityForResult(intent, 200);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /** Records the set video in the recent list. */
    public void recordRecent() {
        // Uses the same last-segment keys as the favourites but checks containsLiveVideo, and
        // skips the insert when that reports the key.
        String videoPath = "" + Uri.parse(videoPackage.getVideo_path()).getLastPathSegment();
        String thumbPath = "" + Uri.parse(videoPackage.getThumb_Img()).getLastPathSegment();
        if (!dataBase.containsLiveVideo(videoPath)) {
            dataBase.insertRecentLiveWallpaper(thumbPath, videoPath);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.screen_video_detail);

        // The database is opened here, before any click can reach onClick, which uses it.
        this.dataBase = new WallpaperDatabase(this);
        this.favorites = this.dataBase.getLiveWallpapers();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activityRef = new WeakReference<>(this);
        findViewById(R.id.fab_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.rl_photos).setOnClickListener(this);
        findViewById(R.id.ivFavorite).setOnClickListener(this);

        // A null bundle means a fresh start; on recreation the static flag keeps whatever value it
        // had.
        if (bundle == null) {
            wallpaperChanged = false;
        }

        ivFavorite = findViewById(R.id.ivFavorite);
        llBottomButtons = findViewById(R.id.llBottomButtons);
        // The bottom buttons stay hidden until playVideo makes them visible.
        this.llBottomButtons.setVisibility(View.GONE);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without a "pkg" extra, videoPackage stays null and the screen finishes below.
            this.videoPackage = (VideoWallpaper_PKG) extras.getSerializable("pkg");
        }
        prefsManager = AppPreferences.getInstance(getApplicationContext());
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        try {
            // getWallpaperInfo returns null when the active wallpaper is not a live one; any
            // exception is swallowed and leaves the field null.
            currentWallpaper = WallpaperManager.getInstance(this).getWallpaperInfo();
        } catch (Exception unused) {
        }

        // The dialog is created only for a live activity; downloadVideo later calls show on it.
        if (!(activityRef == null || activityRef.get() == null || activityRef.get().isFinishing())) {
            this.progressDialog = new DownloadProgressDialog(activityRef.get());
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        this.bannerImage = findViewById(R.id.img_banner);
        if (this.videoPackage == null) {
            finish();
            return;
        } else {
            // The image id names the cache file, so with an empty id no download starts and the
            // buttons stay hidden.
            if (!TextUtils.isEmpty(this.videoPackage.getImgId())) {
                downloadVideo();
            }

            String videoPath = "" + Uri.parse(this.videoPackage.getVideo_path()).getLastPathSegment();

            // Fills the favourite icon when this video's key is already stored.
            if (this.favorites != null && favorites.size() > 0) {
                if (dataBase.hasLiveVideo(videoPath)) {
                    this.ivFavorite.setImageResource(R.drawable.ic_fill_favourite);
                }
            }

            return;
        }
    }

    /**
     * Returns the absolute path of the app cache directory, creating it only if missing; a failed
     * mkdirs is only logged and the path is still returned. Callers append "/" + imgId + ".mp4".
     */
    public static String getVideoCacheDir(Context context) {
        File file = new File(context.getCacheDir().getAbsolutePath());
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("getReceiveFilePath :: ", "Problem creating Image folder");
            }
        }
        Log.i("file.getAbsolutePath()", file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivityResult", "resultCode:" + resultCode + " requestCode:" + requestCode);
        if (requestCode == 200) {
            // RESULT_OK is returned when the user applied the wallpaper in the chooser.
            if (resultCode == RESULT_OK) {
                wallpaperChanged = true;
                prefsManager.setVideoWallpaper(videoFilePath);
                BlackWallpaperApplication.saveWallpaperSetType(BlackWallpaperApplication.adTypeAdmob);
                Toast.makeText(this, "Wallpaper Set successfully.", Toast.LENGTH_SHORT).show();
                BaseActivity.wallpaperSet = true;
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled result is not taken at face value: if the active wallpaper's service
                // name equals our service's class name, ignoring case, wallpaperSet is still set.
                try {
                    Log.i("onActivityResult", "requestCode: CANCELED");
                    BaseActivity.wallpaperSet = false;
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    if (wallpaperManager != null) {
                        try {
                            if (wallpaperManager.getWallpaperInfo() != null) {
                                String serviceName = wallpaperManager.getWallpaperInfo().getServiceName();
                                String cname = VideoWallpaperService.class.getCanonicalName();
                                if (!TextUtils.isEmpty(serviceName) && serviceName.equalsIgnoreCase(cname)) {
                                    BaseActivity.wallpaperSet = true;
                                    Log.e("Same ", "Same");
                                    Log.i("onActivityResult", "requestCode: CANCELED But Set");
                                }
                            }
                        } catch (Exception unused) {
                        }
                    }
                    // A running service instance makes a cancelled result count as a full success,
                    // with the same path save, flags and toast as the RESULT_OK branch.
                    if (VideoWallpaperService.instance != null) {
                        BaseActivity.wallpaperSet = true;
                        prefsManager.setVideoWallpaper(videoFilePath);
                        wallpaperChanged = true;
                        BlackWallpaperApplication.saveWallpaperSetType(BlackWallpaperApplication.adTypeAdmob);
                        Toast.makeText(this, "Wallpaper Set successfully.", Toast.LENGTH_SHORT).show();
                        Log.i("onActivityResult", "requestCode: CANCELED But Set1");
                    }
                } catch (Exception e) {
                    Log.i("onActivityResult", "requestCode: CANCELED Exception");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press after a successful apply clears the flag and either launches
        // through IntentLauncher when its interstitial is loaded or finishes directly; every other
        // back press goes to the default dispatcher.
        if (wallpaperChanged) {
            wallpaperChanged = false;
            if (IntentLauncher.getInterstitial(this).isLoaded()) {
                IntentLauncher.resetAdCounter();
                IntentLauncher.prepare();
                IntentLauncher.launch(this, null, true, true);
                return;
            }
            finish();
            return;
        }
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (prefsManager != null) {
            try {
                String videoWallpaper = this.prefsManager.getVideoWallpaper();
                if (this.videoPackage != null) {
                    // The clip is kept only when the stored wallpaper path contains "/" + imgId +
                    // ".mp4"; e.g. stored ".../cache/42.mp4" keeps id 42's file, while id 7's file
                    // is deleted.
                    StringBuilder sb = new StringBuilder();
                    sb.append("/");
                    sb.append(this.videoPackage.getImgId());
                    sb.append(".mp4");
                    String fileName = sb.toString();
                    if (ApiHelper.isBlank(videoWallpaper) || !videoWallpaper.contains(fileName)) {
                        StringBuilder pathBuilder = new StringBuilder();
                        pathBuilder.append(getVideoCacheDir(this));
                        pathBuilder.append("/");
                        pathBuilder.append(this.videoPackage.getImgId());
                        pathBuilder.append(".mp4");
                        String constructedPath = pathBuilder.toString();
                        File wallpaperFile = new File(constructedPath);
                        if (wallpaperFile.exists()) {
                            StringBuilder logMessage = new StringBuilder();
                            logMessage.append("Need To Delete File :: ");
                            logMessage.append(wallpaperFile.delete());
                            Log.i("VideoDetailActivity", logMessage.toString());
                        }
                    } else {
                        Log.i("VideoDetailActivity", "Need To Delete File false");
                    }
                }
            } catch (Exception ignored) {
            } catch (java.lang.Error ignored) {
            }
        }
        // These fields are cleared here, but videoFilePath is still needed below and is nulled
        // only after the partial-file cleanup.
        this.prefsManager = null;
        this.bannerImage = null;
        this.progressDialog = null;
        try {
            // An unfinished download clears the Pump id "live" and deletes the partial file; if no
            // path was ever built, new File(null) throws and the catch swallows it.
            if (!videoReady) {
                Pump.deleteById("live");
                File file = new File(videoFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoFilePath = null;

        try {
            // Stops playback and drops the URI so the player no longer holds the file.
            if (videoView != null) {
                videoView.stopPlayback();
                videoView.setVideoURI(null);
                videoView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        currentWallpaper = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (this.videoView != null) {
                // Only pauses; onResume restarts playback.
                this.videoView.pause();
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // videoView exists only after a first playVideo, so this resumes a screen that was
            // already playing and sets the URI again.
            if (this.videoView != null) {
                playVideo();
            }
        } catch (Exception unused) {
        }
    }

    public void dismissProgress() {
        // Dismisses only when the dialog is showing and the activity is alive, then nulls the
        // field so later calls do nothing.
        if (!isFinishing()) {
            Dialog dialog = this.progressDialog;
            if (dialog != null && dialog.isShowing() && activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        }
    }

    public void downloadVideo() {
        boolean isVideoDownloaded;
        // After two failed attempts the screen gives up instead of downloading again.
        if (this.retryCount >= 2) {
            Toast.makeText(this, "Error in downloading Live Wallpaper", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getVideoCacheDir(this));
        sb.append("/");
        sb.append(this.videoPackage.getImgId());
        sb.append(".mp4");
        this.videoFilePath = sb.toString();
        StringBuilder logMessage = new StringBuilder();
        logMessage.append("Destination:");
        logMessage.append(this.videoFilePath);
        Log.i("VideoActivity", logMessage.toString());
        try {
            // An existing cache file is played straight away; only its existence is checked, not
            // its size or content.
            if (new File(this.videoFilePath).exists()) {
                isVideoDownloaded = true;
            } else {
                isVideoDownloaded = false;
            }
            if (isVideoDownloaded) {
                playVideo();
                return;
            }
            // If the dialog was never created, show throws and the outer catch reports "Unable to
            // Download".
            this.progressDialog.show();
            try {
                if (!isFinishing()) {
                    // Sets the progress display to its starting value before any bytes arrive.
                    runOnUiThread(new DownloadProgressUpdater(this, "0"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            findViewById(R.id.rl_progress).setVisibility(View.VISIBLE);
            String path = this.videoPackage.getVideo_path();
            Log.i("path", "" + path);
            // The task runs on the thread-pool executor, so it does not wait behind other
            // AsyncTasks on the serial executor.
            new VideoDownloadTask(path, this.videoFilePath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Toast.makeText(this, "Unable to Download", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void onDownloadFinished() {
        // Shows the video only when the activity is still alive, hiding the progress overlay
        // first.
        try {
            if (!isFinishing()) {
                findViewById(R.id.rl_progress).setVisibility(View.GONE);
                playVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void playVideo() {
        // Set before any step that may throw, so onDestroy will keep the file even if setup below
        // fails.
        this.videoReady = true;
        try {
            findViewById(R.id.rl_progress).setVisibility(View.GONE);

            findViewById(R.id.fab_set_wallpaper).setVisibility(View.VISIBLE);
            findViewById(R.id.llBottomButtons).setVisibility(View.VISIBLE);
            this.bannerImage.setVisibility(View.GONE);
            this.videoView = findViewById(R.id.videoView1);
            this.videoView.setVisibility(View.VISIBLE);

            // Rebuilds the path with the same formula as downloadVideo when none was set yet.
            if (TextUtils.isEmpty(this.videoFilePath)) {
                StringBuilder sb = new StringBuilder();
                sb.append(getVideoCacheDir(this));
                sb.append("/");
                sb.append(this.videoPackage.getImgId());
                sb.append(".mp4");
                this.videoFilePath = sb.toString();
            }

            this.videoView.setVideoURI(Uri.parse(this.videoFilePath));
            this.videoView.requestFocus();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The value 0 is AudioManager.AUDIOFOCUS_NONE, so the muted preview does not
                // request audio focus.
                this.videoView.setAudioFocusRequest(0);
            }
            this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setVolume(0.0F, 0.0F);
                    mediaPlayer.setLooping(true);
                    try {
                        // Scale the view so the video fills it without distortion
                        if (!(mediaPlayer.getVideoWidth() <= 0 || mediaPlayer.getVideoHeight() <= 0)) {
                            // Ratio of the video's aspect to the view's aspect; e.g. a 720x1600
                            // clip (0.45) in a 1080x1920 view (0.5625) gives 0.8, so the view is
                            // scaled vertically by 1.25, while a ratio of 1.125 would scale it
                            // horizontally by 1.125.
                            float videoProportion = (((float) mediaPlayer.getVideoWidth()) / ((float) mediaPlayer.getVideoHeight())) / (((float) videoView.getWidth()) / ((float) videoView.getHeight()));
                            if (videoProportion >= 1.0f) {
                                videoView.setScaleX(videoProportion);
                            } else {
                                videoView.setScaleY(1.0f / videoProportion);
                            }
                        }
                    } catch (Exception ignored) {
                    } catch (Error ignored) {
                    }
                }
            });
            this.videoView.start();
            // commit writes the path under "video_wallpaper_temp" synchronously, before the method
            // returns.
            this.prefsManager.preferences.edit().putString("video_wallpaper_temp", this.videoFilePath).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void restartDownload(VideoActivity videoActivity) {
        // Starts as connected, so a failure inside the connectivity lookup does not block the
        // retry.
        boolean isConnected = true;
        boolean skipNetworkCheck = false;
        try {
            // When the app settings already report a connection, the ConnectivityManager check is
            // skipped.
            if (BlackWallpaperApplication.instance.appSettings.isConnected) {
                skipNetworkCheck = true;
            }
        } catch (Exception ignored) {
        }
        if (!skipNetworkCheck) {
            try {
                ConnectivityManager connMgr = (ConnectivityManager) videoActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // No active network, or one not connected or not available, ends the screen with a
                // toast instead of retrying.
                if (networkInfo == null || !networkInfo.isConnected() || !networkInfo.isAvailable()) {
                    isConnected = false;
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    videoActivity.downloadVideo();
                    return;
                }
            }
        }
        try {
            if (!isConnected) {
                Toast.makeText(videoActivity, "Network not available", Toast.LENGTH_SHORT).show();
                videoActivity.finish();
                return;
            }
            // A partial file from the failed attempt is removed before downloadVideo checks for
            // the cached file again; otherwise the broken file would be played as if complete.
            if (!videoActivity.videoReady) {
                Pump.deleteById("live");
                File file = new File(videoActivity.videoFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoActivity.downloadVideo();
    }

    /**
     * Streams the URL into videoFilePath on a background thread; the file field is the only
     * success signal onPostExecute reads.
     */
    public class VideoDownloadTask extends AsyncTask<String, String, String> {
        public File file;
        public String url;
        public String videoFilePath;

        public VideoDownloadTask(String url, String videoFilePath) {
            this.url = url;
            this.videoFilePath = videoFilePath;
        }

        @Override
        public String doInBackground(String... params) {
            int total = 0;
            String videoUrl = this.url;
            Uri.parse(videoUrl);
            try {
                URLConnection connection = new URL(videoUrl).openConnection();
                connection.connect();
                connection.getContentLength();

                // Any exception from here on deletes whatever was written, so a failed attempt
                // leaves no file behind.
                this.file = new File(this.videoFilePath);
                this.file.createNewFile();
                Log.e("file_path_new : ", "" + this.file.getAbsolutePath());
                OutputStream output = new FileOutputStream(this.file);
                InputStream input = connection.getInputStream();
                // Progress is estimated against a fixed size and capped below 100%
                int fileLength = 2000000;

                byte[] data = new byte[512];
                while (true) {
                    int read = input.read(data);
                    if (read == -1) {
                        break;
                    }
                    total = total + read;

                    output.write(data, 0, read);

                    int cappedTotal = 1999000;
                    if (total < 1999000) {
                        cappedTotal = total;
                    }
                    // E.g. 1,000,000 bytes read gives 1,000,000 * 100 / 2,000,000 = 50, while
                    // 5,000,000 bytes is capped at 1,999,000 and gives 99, so the bar never shows
                    // 100 before onPostExecute.
                    int progress = cappedTotal * 100 / fileLength;
                    publishProgress(new String[]{"" + progress});
                    Log.i("Info", "Progress:::: file_length : " + fileLength + " :: total : " + total + " :: TempCount : " + (progress + 1));

                }
                // Streams are closed only after the whole body was copied.
                input.close();
                output.close();
                Log.i("Info", "file_length: " + Integer.toString(fileLength));
            } catch (Exception e) {
                e.printStackTrace();
                if (!(file == null || !file.exists())) {
                    file.delete();
                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
            try {
                String p = values[0];
                // A value that is not a number throws and is only logged; otherwise the text
                // becomes "N%", e.g. "50%".
                int progress_count = Integer.parseInt(p);
                p = progress_count + "%";
                if (!isFinishing()) {
                    // onProgressUpdate already runs on the UI thread, so runOnUiThread executes
                    // the updater immediately.
                    runOnUiThread(new DownloadProgressUpdater(VideoActivity.this, p));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPostExecute(String result) {
            // A missing file means failure: the first failure makes retryCount 1 and retries via
            // restartDownload, the second makes it 2 and ends the screen, so there are at most two
            // attempts.
            if (file == null || !file.exists()) {
                try {
                    retryCount = retryCount + 1;
                    if (retryCount >= 2) {
                        Toast.makeText(VideoActivity.this, "Error in downloading Live Wallpaper", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    restartDownload(VideoActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (!isFinishing()) {
                        // Passes "100%" to the updater on success.
                        runOnUiThread(new DownloadProgressUpdater(VideoActivity.this, "100%"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
