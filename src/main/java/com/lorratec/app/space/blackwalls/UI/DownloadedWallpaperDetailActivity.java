/*
 * Shows one downloaded wallpaper full screen from the file path passed in the full_image_url
 * extra, reusing the general wallpaper detail layout. The layout's download slot is relabelled
 * Info with an info icon. The progress bar starts visible and DownloadedDetailImageListener
 * receives the Glide load results. The set-wallpaper, download-slot and preview taps each go to a
 * separate listener class that receives this activity; the static instance field is cleared again
 * in onDestroy.
 */
package com.lorratec.app.space.blackwalls.UI;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ads.DownloadPathDialogListener;
import ads.DownloadedDetailImageListener;
import ads.PreviewOpenListener;
import ads.SetWallpaperDialogClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lorratec.app.space.blackwalls.R;

public class DownloadedWallpaperDetailActivity extends AppCompatActivity {
    public static DownloadedWallpaperDetailActivity instance;
    public String imagePath;
    public ProgressBar progressBar;
    public ImageView wallpaperImage;
    public ImageView imageInfo;
    public TextView textView;
    public LinearLayout lvSetWallpaper, lvDownload, lvPreview;
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_wallpaper_detail);
        instance = this;
        Toolbar mToolbar = findViewById(R.id.llt_toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras imagePath stays null.
            imagePath = extras.getString("full_image_url");
        }
        progressBar = (ProgressBar) findViewById(R.id.pgb_BlackWallpaper);
        progressBar.setVisibility(View.VISIBLE);
        wallpaperImage = (ImageView) findViewById(R.id.imv_wallpaper);
        imageInfo = (ImageView) findViewById(R.id.imv_download);
        textView = (TextView) findViewById(R.id.tv_label_download);
        // The layout's download icon and label are reused for Info; the tap is handled by
        // DownloadPathDialogListener.
        imageInfo.setImageResource(R.drawable.ic_info);
        textView.setText("Info");
        lvSetWallpaper = findViewById(R.id.llt_set_wallpaper);
        lvDownload = findViewById(R.id.llt_download);
        lvPreview = findViewById(R.id.llt_preview);

        // Glide loads directly from the absolute file path string.
        Glide.with(this).load(imagePath).transition(DrawableTransitionOptions.withCrossFade()).listener(new DownloadedDetailImageListener(this)).into(wallpaperImage);
        lvSetWallpaper.setOnClickListener(new SetWallpaperDialogClickListener(this));
        lvDownload.setOnClickListener(new DownloadPathDialogListener(this));
        lvPreview.setOnClickListener(new PreviewOpenListener(DownloadedWallpaperDetailActivity.this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
