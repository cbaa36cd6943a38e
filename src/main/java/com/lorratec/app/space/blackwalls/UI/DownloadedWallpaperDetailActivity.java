package com.lorratec.app.space.blackwalls.UI;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import ads.DownloadPathDialogListener;
import ads.DownloadedDetailImageListener;
import ads.PreviewOpenListener;
import ads.SetWallpaperDialogClickListener;

import com.bumptech.glide.Glide;
import com.lorratec.app.space.blackwalls.R;

/**
 * Detail screen for a local file path. It shares the wallpaper detail layout, with the download
 * slot relabelled "Info".
 */
public class DownloadedWallpaperDetailActivity extends c.c_2 {
    public static DownloadedWallpaperDetailActivity instance;
    public String imagePath;
    public ProgressBar progressBar;
    public ImageView wallpaperImage;
    public ImageView imageInfo;
    public TextView textView;
    public LinearLayout lvSetWallpaper, lvDownload, lvPreview;
    public AlertDialog.Builder builder;
    public AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_wallpaper_detail);
        instance = this;
        Toolbar mToolbar = findViewById(R.id.llt_toolbar);
        r(mToolbar);
        if (p() != null) {
            p().o(true);
            p().s(true);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // imagePath stays null when the activity is started without extras.
            imagePath = extras.getString("full_image_url");
        }
        progressBar = (ProgressBar) findViewById(R.id.pgb_BlackWallpaper);
        // The spinner is made visible before the image load starts.
        progressBar.setVisibility(View.VISIBLE);
        wallpaperImage = (ImageView) findViewById(R.id.imv_wallpaper);
        imageInfo = (ImageView) findViewById(R.id.imv_download);
        textView = (TextView) findViewById(R.id.tv_label_download);
        // The download slot gets an info icon and label, but its click still goes to
        // DownloadPathDialogListener.
        imageInfo.setImageResource(R.drawable.ic_info);
        textView.setText("Info");
        lvSetWallpaper = findViewById(R.id.llt_set_wallpaper);
        lvDownload = findViewById(R.id.llt_download);
        lvPreview = findViewById(R.id.llt_preview);

        Glide.with(this).load(imagePath).transition(b3.c_2.b()).listener(new DownloadedDetailImageListener(this)).into(wallpaperImage);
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
