/*
 * Shows one video wallpaper over a blurred preview image, downloads its video into the public
 * Downloads folder, and lets the user like it or set it as the live wallpaper. onCreate reads the
 * video and background URLs from the intent extras, starts DownloadWallpaperTask when the video is
 * not already in downloadDir, and wires the set and like buttons. Setting copies the download into
 * the BlackWallpapers folder, then applyLiveWallpaper copies that again to file.mp4 in the app's
 * private files dir. It then either opens the system live wallpaper picker or, when
 * VideoLiveWallpaper is already active, asks in a dialog and broadcasts ACTION_WALL_CHANGE. Every
 * file involved is named by the last path segment of videoPath, so that one name links the
 * download, the local copy and the favourite records.
 */
package com.lorratec.app.space.blackwalls.UI;

import toast.ToastHelper;

import ads.BannerAdBaseActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;
import com.lorratec.app.space.blackwalls.R;
import com.lorratec.app.space.blackwalls.Services.VideoLiveWallpaper;

import app.common.IntentLauncher;

import dmax.dialog.SpotsDialog;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import wallpaper.LiveWallpaper;
import wallpaper.WallpaperDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class VideoWallpaperDetailsActivity extends BannerAdBaseActivity {

    /**
     * Filled from the "background_image" and "video_path" extras; both stay null when the intent
     * carries no extras.
     */
    public String backgroundImage, videoPath;
    /**
     * Ends in "/" so a file name can be appended directly; this is where the download goes and
     * what onBackPressed deletes.
     */
    public String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy.
     */
    public static VideoWallpaperDetailsActivity instance;
    /**
     * Static, so it survives across screens; set on each press of the set button, read and reset
     * by onBackPressed, and reset on a fresh onCreate.
     */
    public static boolean wallpaperSetRequested = false;
    public WallpaperDatabase favouriteStore;
    /**
     * Loaded once in onCreate and only used to check for emptiness before asking the store about
     * this video.
     */
    public ArrayList<LiveWallpaper> favourites = new ArrayList<>();
    /**
     * Holds the lasting copy of each applied video; a file already here lets the set button skip
     * copying.
     */
    public String wallpapersDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/BlackWallpapers/";

    @Override
    public void onBackPressed() {
        IntentLauncher.prepare();
        // The interstitial path needs all three: a set press on this screen, a positive ad count
        // and a loaded interstitial.
        if (wallpaperSetRequested && IntentLauncher.adCount > 0
                && IntentLauncher.getInterstitial(this) != null
                && IntentLauncher.getInterstitial(this).isLoaded()) {
            wallpaperSetRequested = false;
            IntentLauncher.resetAdCounter();

            // Both branches delete the temporary download and keep the copy in wallpapersDir; for
            // a video_path ending in /clip.mp4 the file removed is Downloads/clip.mp4.
            Uri uri=Uri.parse(videoPath);
            String DownLoadFile=downloadDir + uri.getLastPathSegment();
            File file=new File(DownLoadFile);
            if(file.exists())
            {
                file.delete();
                // Both branches make the same launch call; only the delete differs.
                IntentLauncher.launch(this, null, true, true);
            }else
                IntentLauncher.launch(this, null, true, true);
        } else {
            wallpaperSetRequested = false;

            Uri uri=Uri.parse(videoPath);
            String DownLoadFile=downloadDir + uri.getLastPathSegment();
            File file=new File(DownLoadFile);
            if(file.exists())
            {
                file.delete();
                finish();
            }else
                finish();



            // finish() does not end the method, so this call still runs after it.
            IntentLauncher.prepare();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_video_wallpaper_detail);

        instance = this;
        favouriteStore = new WallpaperDatabase(this);
        // Read here only for the "already liked" check at the end of onCreate.
        favourites = favouriteStore.getLiveWallpapers();

        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            backgroundImage = extras.getString("background_image");
            videoPath = extras.getString("video_path");
        }

        final ImageView imageView = findViewById(R.id.imv_wallpaper_bg);

        // The bitmap arrives on the main thread, so the downscale and blur below run there.
        Glide.with(this)
                .asBitmap()
                .load(backgroundImage)
                .into(new CustomTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        Bitmap bitmap = (Bitmap) resource;

                        // Shrinking first makes the blur cheaper and wider relative to the
                        // picture, e.g. 1080x1920 becomes Math.round(432.0) x Math.round(768.0) =
                        // 432x768.
                        float scale = 0.4f;

                        Bitmap blurImage = Bitmap.createScaledBitmap(bitmap,
                                Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), false);

                        // Gives the blur a second bitmap of the same size and config to write
                        // into.
                        Bitmap outputImage = Bitmap.createBitmap(blurImage);
                        RenderScript rs = RenderScript.create(VideoWallpaperDetailsActivity.this);

                        final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

                        Allocation tmpIn = Allocation.createFromBitmap(rs, blurImage);

                        Allocation tmpOut = Allocation.createFromBitmap(rs, outputImage);

                        // ScriptIntrinsicBlur accepts radii above 0 up to 25; 7.5 is applied to
                        // the already shrunk image.
                        theIntrinsic.setRadius(7.5f);

                        theIntrinsic.setInput(tmpIn);

                        theIntrinsic.forEach(tmpOut);

                        // The result is copied back into outputImage before the allocations,
                        // script and RenderScript context are destroyed to free their native
                        // resources.
                        tmpOut.copyTo(outputImage);
                        tmpIn.destroy();
                        tmpOut.destroy();
                        theIntrinsic.destroy();
                        rs.destroy();
                        // Used as the view's background, not its image source.
                        imageView.setBackgroundDrawable(new BitmapDrawable(getResources(), outputImage));

                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                    }
                });


        LinearLayout adsContainer = findViewById(R.id.adView);
        loadBanner(adsContainer, this);

        TextView tvDate = findViewById(R.id.unlock_tv_date);
        TextView tvTime = findViewById(R.id.unlock_tv_time);


        // The download is skipped only when a file of this name is already in Downloads; because
        // leaving the screen deletes it, each new visit normally downloads again.
        Uri uri=Uri.parse(videoPath);
        String DownLoadFile=downloadDir + uri.getLastPathSegment();
        File file=new File(DownLoadFile);
        if(!file.exists())
        {

            new VideoWallpaperDetailsActivity.DownloadWallpaperTask(this,downloadDir).execute(new String[]{videoPath});
        }

        Button btnSet = findViewById(R.id.btn_set);
        btnSet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Set before the copy, so a press whose copy fails still counts as a request when
                // going back.
                wallpaperSetRequested =true;

                Uri uri=Uri.parse(videoPath);
                String DownLoadFile=downloadDir + uri.getLastPathSegment();
                // Same file name as the download, but inside wallpapersDir.
                String localVideoPath=wallpapersDir + uri.getLastPathSegment();



                File fileDownLoad=new File(DownLoadFile);
                File fileLocal=new File(localVideoPath);

                BlackWallpaperApplication app=BlackWallpaperApplication.instance;



                // A copy made on an earlier press is reused without touching the download.
                if(fileLocal.exists())
                {
                    applyLiveWallpaper();
                }else
                {
                    // A failed copy (the download failed, so there is nothing to copy) leaves no
                    // file at localVideoPath and applies nothing.
                    try {
                        copyFileAndScan(fileDownLoad,fileLocal,VideoWallpaperDetailsActivity.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // copyFileAndScan creates an empty destination before copying, so deleting
                        // it here stops the next press from finding it and applying an empty
                        // video.
                        fileLocal.delete();
                        ToastHelper.show(VideoWallpaperDetailsActivity.this, "Video not downloaded. Please open it again.", 1, 3);
                        return;
                    }
                    applyLiveWallpaper();
                }

            }
        });

        final ImageView like = findViewById(R.id.imv_like);
        like.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Uri derivedUri = Uri.parse(videoPath);
                // String.valueOf turns a missing segment into the text "null" instead of passing
                // null to the store.
                String backImage = String.valueOf(Uri.parse(backgroundImage).getLastPathSegment());

                String newWallpaper = String.valueOf(derivedUri.getLastPathSegment());
                // Keyed by the video name, so liking the same video twice inserts one row; the
                // heart is never unfilled here.
                if (!favouriteStore.hasLiveVideo(newWallpaper)) {
                    favouriteStore.insertLiveWallpaper(backImage,newWallpaper);
                    like.setBackgroundResource(R.drawable.ic_fill_favourite);
                } else {
                    ToastHelper.show(VideoWallpaperDetailsActivity.this, "Already Like...", 1, 3);
                }
            }
        });

        Uri derivedUri = Uri.parse(videoPath);
        String wallpaperName = String.valueOf(derivedUri.getLastPathSegment());
        // An empty favourites list skips the database query; the icon is only filled, never
        // cleared.
        if (favourites != null && favourites.size() > 0 && favouriteStore.hasLiveVideo(wallpaperName)) {
            like.setBackgroundResource(R.drawable.ic_fill_favourite);
            // Returning here skips the reset below, so for an already liked video the static flag
            // keeps the value an earlier screen left.
            return;
        }

        // A null bundle means a fresh start rather than a recreation, which keeps the flag as it
        // was.
        if (savedInstanceState == null) {
            wallpaperSetRequested = false;
        }
    }


    /**
     * Inner class, so it reads the activity's videoPath; the result is null on success or an error
     * message String.
     */
    public class DownloadWallpaperTask extends AsyncTask {

        public Context context;
        public AlertDialog progressDialog;


        public String saveDir;
        public DownloadWallpaperTask(Context context,String saveDir) {
            this.context = context;
            // Shown in onPreExecute and dismissed in onPostExecute, so the dialog covers the whole
            // download.
            progressDialog = new SpotsDialog(context, R.style.Custom);
            this.saveDir=saveDir;
        }

        @Override
        public Object doInBackground(Object[] params) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            try {
                // execute receives a String[] as its varargs array, so params is that array and
                // the cast holds.
                URL url = new URL(((String[]) params)[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }
                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();
                // download the file
                input = connection.getInputStream();

                // The file name comes from the activity's videoPath, not from params[0]; they
                // match because onCreate passes videoPath.
                Uri uri=Uri.parse(videoPath);
                String fileName=uri.getLastPathSegment();

                output = new FileOutputStream(saveDir + fileName);
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // On cancel the bytes already written stay at saveDir + name; on error the catch
                // removes them.
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress(new Integer[]{(int) ((100 * total) / fileLength)});
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Errors are returned, not thrown; onPostExecute shows them. A partly written file
                // is removed, so the next open downloads it again.
                if (output != null)
                    new File(saveDir + Uri.parse(videoPath).getLastPathSegment()).delete();
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
                if (connection != null)
                    connection.disconnect();
            }
            // Reaching here with no early return means the whole body was written.
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            Integer[] progress = (Integer[]) values;
            super.onProgressUpdate(progress);

            // Progress is only logged; the dialog shows no percentage.
            Log.d("ptg", "onProgressUpdate: " + progress[0]);
        }

        @Override
        public void onPostExecute(Object result) {
            String resultStr = (String) result;
            progressDialog.dismiss();
            // The failure toast does not stop the rest of the method from running.
            if (resultStr != null)
                ToastHelper.show(VideoWallpaperDetailsActivity.this, "Download failed: " + resultStr, 1, 3);

            Uri uri=Uri.parse(videoPath);
            String downLoadFile=saveDir + uri.getLastPathSegment();
            // This branch runs only when saveDir is exactly this string; otherwise a finished
            // download just leaves the file in saveDir.
            if(saveDir.equals("/storage/emulated/0/Pictures/")) {
                copyFile(new File(downLoadFile), new File(VideoWallpaperDetailsActivity.this.getFilesDir() + "/file.mp4"));
                try {
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(VideoWallpaperDetailsActivity.this, VideoLiveWallpaper.class));
                    VideoWallpaperDetailsActivity.this.startActivity(intent);
                } catch (Exception ignored) {

                }

            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * IOExceptions are printed and swallowed, so callers cannot tell a failed copy; an existing
     * destination is truncated and overwritten.
     */
    public void copyFile(File src, File dst) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            inputStream = new FileInputStream(src);
            outputStream = new FileOutputStream(dst);
            inChannel = inputStream.getChannel();
            outChannel = outputStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Unlike copyFile this throws, which lets the set button clean up and warn the user; a missing
     * source surfaces as FileNotFoundException.
     */
    public void copyFileAndScan(File src, File dst, Activity activity) throws IOException {
        // Check to see if the destination directory exists. If it doesn't create it.
        if (!dst.getParentFile().exists()) {
            // Creates the BlackWallpapers folder on first use.
            dst.getParentFile().mkdirs();
        }
        // Check to see if the file exists. If it doesn't create it.
        if (!dst.exists()) {
            dst.createNewFile();
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            // Writes from position 0 of the freshly opened, truncated destination.
            outChannel.transferFrom(inChannel, 0, inChannel.size());

            // Tell the media scanner about the new file.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(dst));
             activity.sendBroadcast(scanIntent);
        } finally {
            // Closing each channel also closes the stream it came from.
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }


    /**
     * Expects the copy in wallpapersDir to exist already; both callers in the set button ensure
     * that first.
     */
    public void applyLiveWallpaper() {

        Uri uriDownload=Uri.parse(videoPath);
        String localVideoPath=wallpapersDir + uriDownload.getLastPathSegment();


        // Check whether this app's live wallpaper is already the active one
        boolean nonLiveWallpaper = true;
        WallpaperManager wm = WallpaperManager.getInstance(this);
        if (wm != null) {
            try {
                // Null means a static wallpaper is in use, which keeps the default.
                if (wm.getWallpaperInfo() != null) {
                    String serviceName = wm.getWallpaperInfo().getServiceName();
                    String clsName = VideoLiveWallpaper.class.getCanonicalName();
                    if (TextUtils.isEmpty(serviceName)) {
                        nonLiveWallpaper = true;
                    } else if (serviceName.equalsIgnoreCase(clsName)) {
                        nonLiveWallpaper = false;
                        try {
                            Log.e("Same ", "Same");
                        } catch (Exception e) {

                        }
                    }


                }
            } catch (Exception ignored) {


            }
        }
        // A running engine instance also counts as active, even when the check above failed or
        // threw.
        if (VideoLiveWallpaper.currentInstance != null) {
            nonLiveWallpaper = false;
        }

        if (nonLiveWallpaper) {
            // file.mp4 in the private files dir is one fixed file, overwritten on each apply.
            copyFile(new File(localVideoPath), new File(VideoWallpaperDetailsActivity.this.getFilesDir() + "/file.mp4"));
            Uri derivedUri = Uri.parse(videoPath);

            Uri backgroundUri = Uri.parse(backgroundImage);

            String newWallpaper = "" + derivedUri.getLastPathSegment();
            String backImage =  "" + backgroundUri.getLastPathSegment();
            // The recent list gets one entry per video name; repeat applies add nothing.
            if (!favouriteStore.containsLiveVideo(newWallpaper)) {
                favouriteStore.insertRecentLiveWallpaper(backImage, newWallpaper);
            }
            try {
                // Opens the system picker preselecting VideoLiveWallpaper; any failure, such as no
                // activity handling the action, is ignored.
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(this, VideoLiveWallpaper.class));
                startActivity(intent);
            } catch (Exception ignored) {
            }
        } else {
            // With this app's wallpaper already active the picker is skipped; the user confirms
            // and the file is swapped in place.
            final Dialog dialog = new Dialog(this);
            dialog.getWindow().getAttributes().windowAnimations = R.style.Live_Wallpaper_DialogAnimation;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so only the cancel, set and back views close it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_update_live_wallpaper);
            ImageView imv_back = dialog.findViewById(R.id.imv_back);
            TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
            TextView tv_set_wallpaper = dialog.findViewById(R.id.tv_set_wallpaper);
            // Cancelling deletes the local copy, so the next set press copies again from the
            // download.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    Uri uri=Uri.parse(videoPath);
                    String localVideoPath=wallpapersDir + uri.getLastPathSegment();

                    File file=new File(localVideoPath);
                    if(file.exists())
                    {
                        file.delete();
                        dialog.dismiss();
                    }else
                        dialog.dismiss();

                }
            });
            tv_set_wallpaper.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {



                        // Replaces file.mp4 while the wallpaper is already running, instead of
                        // going through the picker.
                        copyFile(new File(localVideoPath), new File(VideoWallpaperDetailsActivity.this.getFilesDir() + "/file.mp4"));
                        Uri derivedUri = Uri.parse(videoPath);

                        String backImage = String.valueOf(Uri.parse(backgroundImage).getLastPathSegment());

                        String newWallpaper = "" + derivedUri.getLastPathSegment();
                        if (!favouriteStore.containsLiveVideo(newWallpaper)) {
                            favouriteStore.insertRecentLiveWallpaper(backImage, newWallpaper);
                        }
                        // LocalBroadcastManager delivers only to receivers registered with it in
                        // this process.
                        LocalBroadcastManager.getInstance(VideoWallpaperDetailsActivity.this).sendBroadcast(new Intent("ACTION_WALL_CHANGE"));

                        ToastHelper.show(VideoWallpaperDetailsActivity.this, "Live Wallpaper Set Successfully", 1, 1);
                        dialog.dismiss();



                }
            });
            // Back behaves like cancel: deletes the local copy and closes the dialog.
            imv_back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    Uri uri=Uri.parse(videoPath);
                    String localVideoPath=wallpapersDir + uri.getLastPathSegment();

                    File file=new File(localVideoPath);
                    if(file.exists())
                    {
                        file.delete();
                        dialog.dismiss();
                    }else
                        dialog.dismiss();

                }
            });
            dialog.show();
        }

    }

}
