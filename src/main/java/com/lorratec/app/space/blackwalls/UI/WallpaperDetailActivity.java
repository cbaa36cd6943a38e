/*
 * Shows one wallpaper full size from the URL in the launching intent, with a banner ad and actions
 * to set it as wallpaper through a bottom dialog, download it, preview it and save it as a
 * favourite in a local database. Downloads run in the inner AsyncTask, which streams the image
 * into a BlackWallpapers folder under the public Downloads directory, reports percentage progress
 * to a dialog and then asks the media scanner to index the file. The static instance and
 * dialogOpen fields are shared across instances; dialogOpen decides whether a back press first
 * launches an interstitial.
 */
package com.lorratec.app.space.blackwalls.UI;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.karumi.dexter.Dexter;
import com.lorratec.app.space.blackwalls.R;

import ads.BannerAdBaseActivity;
import ads.DownloadPermissionListener;
import ads.WallpaperApplyClickListener;
import ads.DetailDismissClickListener;

import app.common.IntentLauncher;
import toast.ToastHelper;
import wallpaper.WallpaperDatabase;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class WallpaperDetailActivity extends BannerAdBaseActivity {

    /**
     * Read from the "full_image_url" extra; it is the Glide source, the download URL, the preview
     * extra and the favourites key, and stays null when the intent has no extras.
     */
    public String imageUrl;
    /**
     * From the "category" extra; when null or empty the favourite button is hidden, otherwise it
     * is stored with the URL on a like.
     */
    public String category;
    public ProgressBar progressBar;
    public ImageView wallpaperView;
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static WallpaperDetailActivity instance;
    /**
     * Static, so it outlives a single screen; set when the set-wallpaper dialog opens and cleared
     * on every back press.
     */
    public static boolean dialogOpen = false;

    public WallpaperDatabase dbHelper;
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog wallpaperDialog;

    @Override
    public void onBackPressed() {
        // The interstitial path needs all four: the dialog was opened, the ad counter is positive,
        // and an interstitial exists and is loaded; the null check comes before isLoaded so the
        // second call is never made on null.
        if (dialogOpen && IntentLauncher.adCount > 0 && IntentLauncher.getInterstitial(this) != null && IntentLauncher.getInterstitial(this).isLoaded()) {
            dialogOpen = false;
            // The counter is reset before the ad is launched; this branch does not call
            // super.onBackPressed itself.
            IntentLauncher.resetAdCounter();
            IntentLauncher.launch(this, null, true, true);
        } else {
            dialogOpen = false;
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_wallpaper_detail);
        instance = this;
        setSupportActionBar((Toolbar) findViewById(R.id.llt_toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // One helper per screen, used by both the initial favourite check and the favourite click.
        dbHelper = new WallpaperDatabase(WallpaperDetailActivity.this);

        progressBar = (ProgressBar) findViewById(R.id.pgb_BlackWallpaper);
        // Stays visible until the Glide listener hides it on success or on failure.
        progressBar.setVisibility(View.VISIBLE);

        wallpaperView = (ImageView) findViewById(R.id.imv_wallpaper);
        // Without extras, imageUrl and category both stay null, so Glide gets a null model and the
        // favourite button is hidden.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imageUrl = extras.getString("full_image_url");
            category = extras.getString("category");
        }

        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(imageUrl);
        // transition and listener change the builder in place, so their return values need not be
        // kept for into() to use them.
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        // Hides the progress bar once the image has loaded or failed
        RequestListener<Drawable> loadListener = new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                (WallpaperDetailActivity.this).progressBar.setVisibility(View.GONE);
                // Returning false lets Glide go on to set the drawable on the ImageView; true
                // would mean the listener handled it.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                (WallpaperDetailActivity.this).progressBar.setVisibility(View.GONE);
                // False keeps Glide's default failure handling, such as showing an error drawable
                // if one is set.
                return false;
            }
        };
        requestBuilder.listener(loadListener);
        requestBuilder.into(wallpaperView);

        loadBanner((LinearLayout) findViewById(R.id.adView), WallpaperDetailActivity.this);


        LinearLayout llSetWallpaper = findViewById(R.id.llt_set_wallpaper);
        // Each tap builds a new dialog and replaces wallpaperDialog, and sets dialogOpen so a
        // later back press may show an interstitial.
        llSetWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                (WallpaperDetailActivity.this).dialogOpen = true;
                (WallpaperDetailActivity.this).dialogBuilder = new AlertDialog.Builder(WallpaperDetailActivity.this);
                View viewDialog = (WallpaperDetailActivity.this).getLayoutInflater().inflate(R.layout.dialog_set_as_wallpaper,
                        null);
                TextView tvSetWallpaperDialog = (TextView) viewDialog.findViewById(R.id.tv_set_wallpaper);
                LinearLayout llClose = viewDialog.findViewById(R.id.llt_close_dialog);
                RadioGroup radioGroup = viewDialog.findViewById(R.id.rg_optionForSetWallpaper);
                (WallpaperDetailActivity.this).dialogBuilder.setView(viewDialog);
                (WallpaperDetailActivity.this).wallpaperDialog = (WallpaperDetailActivity.this).dialogBuilder.create();
                (WallpaperDetailActivity.this).wallpaperDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                (WallpaperDetailActivity.this).wallpaperDialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(Color.TRANSPARENT));
                (WallpaperDetailActivity.this).wallpaperDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                // Position is set on the window attributes before show(); with bottom gravity, y =
                // 100 lifts the dialog 100 pixels above the bottom edge.
                WindowManager.LayoutParams wmlp = (WallpaperDetailActivity.this).wallpaperDialog.getWindow().getAttributes();
                wmlp.gravity = Gravity.BOTTOM;
                wmlp.x = 0;   //x position
                wmlp.y = 100;   //y position
                (WallpaperDetailActivity.this).wallpaperDialog.show();
                // Both listeners are bound to views inside this dialog's own layout, so each new
                // dialog gets fresh ones.
                tvSetWallpaperDialog.setOnClickListener(new WallpaperApplyClickListener(WallpaperDetailActivity.this, radioGroup));
                llClose.setOnClickListener(new DetailDismissClickListener(WallpaperDetailActivity.this));
            }
        });
        LinearLayout llDownload = findViewById(R.id.llt_download);
        llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From Android 14 (API 34) the download starts with no runtime permission request;
                // older versions go through Dexter first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    downloadWallpaper(WallpaperDetailActivity.this, imageUrl);
                } else {
                    // API 33 asks for the media read permissions, API 32 and below for the legacy
                    // external-storage pair; DownloadPermissionListener gets the outcome together
                    // with imageUrl.
                    String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                            new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO} :
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

                    Dexter.withContext(WallpaperDetailActivity.this)
                            .withPermissions(permissions)
                            .withListener(new DownloadPermissionListener(WallpaperDetailActivity.this, (WallpaperDetailActivity.this).imageUrl))
                            .check();
                }
            }
        });
        findViewById(R.id.llt_preview).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(WallpaperDetailActivity.this,
                                PreviewActivity.class);
                        // Uses the same extra key this screen reads, so PreviewActivity gets the
                        // URL as passed in.
                        intent.putExtra("full_image_url", (WallpaperDetailActivity.this).imageUrl);
                        (WallpaperDetailActivity.this).startActivity(intent);
                    }
                });
        ImageView favImage = findViewById(R.id.imv_fav);
        final LinearLayout llFav = findViewById(R.id.ll_fav);
        // TextUtils.isEmpty treats null and "" alike, so a missing category extra hides the
        // button.
        if (TextUtils.isEmpty(category)) {
            llFav.setVisibility(View.GONE);
        } else {
            llFav.setVisibility(View.VISIBLE);
        }
        llFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The database is checked first so the same URL is not added twice; the filled
                // heart is set only after a new insert.
                if ((WallpaperDetailActivity.this).dbHelper.hasWallpaper((WallpaperDetailActivity.this).imageUrl)) {
                    ToastHelper.show(WallpaperDetailActivity.this, "Already Like...", 1, 3);
                } else {
                    (WallpaperDetailActivity.this).dbHelper.addWallpaper((WallpaperDetailActivity.this).imageUrl,
                            (WallpaperDetailActivity.this).category);
                    favImage.setImageResource(R.drawable.ic_fill_favourite);
                }
            }
        });
        // A URL already in the database shows the filled heart at once; the early return skips the
        // dialogOpen step below.
        if ((WallpaperDetailActivity.this).dbHelper.hasWallpaper(imageUrl)) {
            favImage.setImageResource(R.drawable.ic_fill_favourite);
            return;
        }
        // On a fresh start, not a recreation, the static flag is cleared so a value left by an
        // earlier screen does not trigger the back-press ad.
        if (savedInstanceState == null) {
            dialogOpen = false;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow takes the same path as the back key, including the possible
            // interstitial.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The target name is the URL's last path segment plus ".jpg", the same name doInBackground
     * writes; for example a path ending in /walls/abc123 maps to
     * Downloads/BlackWallpapers/abc123.jpg. An existing file only gets a toast and is not fetched
     * again.
     */
    public static void downloadWallpaper(WallpaperDetailActivity activity, String imageUrl) {

        Uri path = Uri.parse(imageUrl);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/BlackWallpapers/" + path.getLastPathSegment() + ".jpg");
        if (file.exists()) {
            ToastHelper.show(activity, "Image is Already downloaded...", 1, 4);
        } else {
            // activity.new is needed because the task is an inner class tied to that activity
            // instance.
            WallpaperDetailActivity.DownloadWallpaperTask downloadWallpaperTask = activity.new DownloadWallpaperTask(activity);
            downloadWallpaperTask.execute(new String[]{imageUrl});
        }
    }

    /**
     * Runs in three stages: onPreExecute shows a 0 to 100 horizontal progress dialog on the UI
     * thread, doInBackground streams the file and returns a status message, and onPostExecute
     * dismisses the dialog, requests a media scan and toasts the message.
     */
    public class DownloadWallpaperTask extends AsyncTask<String, Integer, String> {
        public ProgressDialog progressDialog;

        /**
         * Held weakly so onPostExecute can tell whether this activity is gone or finishing.
         */
        public WeakReference<WallpaperDetailActivity> activityRef;
        /** The file being written, handed to the media scanner when the task ends. */
        public File savedFile;

        public DownloadWallpaperTask(WallpaperDetailActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void onPreExecute() {
            // Built on the enclosing activity, the screen that started the task.
            progressDialog = new ProgressDialog(WallpaperDetailActivity.this);
            progressDialog.setTitle("Download in progress...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setProgress(0);
            progressDialog.show();

        }

        @Override
        public String doInBackground(String... params) {
            String filePath = params[0];
            Log.i("Info: path", filePath);
            Uri path = Uri.parse(filePath);
            try {
                // The URL is connected once here to learn the length and opened again by
                // openStream for the body, so two requests are made.
                URL url = new URL(filePath);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getContentLength returns -1 when the server sends no length.
                int fileLength = connection.getContentLength();
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/BlackWallpapers/");
                if (!file.exists()) {
                    // mkdirs also creates any missing parent folders.
                    file.mkdirs();
                }
                File file_path_new = new File(file, path.getLastPathSegment() + ".jpg");
                // Recorded before writing so the failure path can delete a partial file and
                // onPostExecute can scan the result.
                savedFile = file_path_new;

                // createNewFile does nothing if the file already exists; the FileOutputStream
                // below truncates it either way.
                file_path_new.createNewFile();

                Log.e("file_path_new : ", "" + file_path_new.getAbsolutePath());
                OutputStream output = new FileOutputStream(file_path_new);
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Reads in 1 KB chunks from an 8 KB buffered stream; read returns -1 at end of
                // stream, which ends the loop.
                byte data[] = new byte[1024];

                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // total is a long, so total * 100 stays exact past about 21 MB, where an int
                    // product would overflow.
                    total = total + count;
                    // writing data to file
                    output.write(data, 0, count);
                    // publishing the progress....
                    //After this onProgressUpdate will be called
                    int progress = fileLength > 0 ? (int) ((total * 100) / fileLength) : 0;
                    // This is the percentage of the reported length (0 when the server sends none);
                    // for example, 524288 of 2097152 bytes gives 25. publishProgress delivers it to
                    // onProgressUpdate on the UI thread.
                    publishProgress(progress);
                    Log.i("Info", "Progress: " + Integer.toString(progress));
                }
                // closing streams
                input.close();
                output.close();
                String fileLengthInString = Integer.toString(fileLength);
                Log.i("Info", "file_length: " + fileLengthInString);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A broken download leaves no partial file and is not reported as complete.
                if (savedFile != null) savedFile.delete();
                return "Download failed.";
            }
            return "Download complete.";
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            // Runs on the UI thread with the first value of each publishProgress call.
            progressDialog.setProgress(progress[0]);
        }

        @Override
        public void onPostExecute(String result) {
            //After the completion of downloading the file
            if (activityRef.get() != null && !activityRef.get().isFinishing() && !isFinishing()) {
                // Dismisses only while both the weakly held activity and the enclosing one are
                // still alive and not finishing.
                progressDialog.dismiss();
            }
            // The media scanner is asked to index the new file so it can appear in galleries.
            if (savedFile != null)
                MediaScannerConnection.scanFile(WallpaperDetailActivity.this, new String[]
                        {savedFile.getPath()}, null, new EmptyScanListener(this));
            // Shown with the application context, so it does not need the activity window.
            ToastHelper.show(getApplicationContext(), result, 1, 1);
        }
    }


}
