/*
 * Lists image files from a BlackWallpapers folder under the public Downloads directory in a
 * three-column grid, and shows an empty-state message when none are found. Tapping a thumbnail
 * opens DownloadedWallpaperDetailActivity with the file's absolute path through IntentLauncher.
 * The adapter's items are typed Object: NativeAd entries get their own view type and span two
 * columns, while this screen only adds File objects. The banner ad loads only when at least one
 * image is listed.
 */
package com.lorratec.app.space.blackwalls.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.BannerAdBaseActivity;
import ads.DownloadedCloseListener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.IntentLauncher;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAd;
import com.lorratec.app.space.blackwalls.R;

import java.io.File;
import java.util.ArrayList;

public class DownloadedWallpaperActivity extends BannerAdBaseActivity {
    public static DownloadedWallpaperActivity instance;
    public RecyclerView recyclerView;
    public DownloadedWallpaperAdapter adapter;
    public GridLayoutManager gridLayoutManager;
    public String folderPath;
    public TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_downloaded_wallpaper);
        instance = this;
        // The folder the detail screen downloads into. The trailing slash makes no difference to File.
        folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/BlackWallpapers/";
        TextView textView = findViewById(R.id.tv_tittle);
        textView.setText("My Download");
        ImageView backBtn = (ImageView) findViewById(R.id.imv_back);
        backBtn.setOnClickListener(new DownloadedCloseListener(DownloadedWallpaperActivity.this));
        recyclerView = (RecyclerView) findViewById(R.id.rcv_DownloadedWallpaper);
        recyclerView.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // listFiles returns null when the folder is missing or unreadable; the check below then
        // leaves the list empty.
        File directoryPath = new File(folderPath);
        ArrayList<Object> files = new ArrayList<>();

        File[] filesList = directoryPath.listFiles();
        if (filesList != null)
            for (File file : filesList) {
                // Only names ending in lowercase .jpg, .png or .jpeg are kept; for example a.JPG
                // is skipped because endsWith is case sensitive.
                if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png") || file.getName().endsWith(".jpeg")) {
                    // contains compares File paths; listFiles already returns each entry once.
                    if (!files.contains(file))
                        files.add(file);
                }
            }
        IntentLauncher.getInterstitial(this);
        adapter = new DownloadedWallpaperAdapter(files, this);
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.tv_empty_data);
        // With no images, no banner is requested and only the empty message shows.
        if (files.size() > 0) {
            LinearLayout adView = findViewById(R.id.adView);
            loadBanner(adView, this);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // Native ad items span two columns
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                try {
                    if (adapter != null && adapter.items.size() > 0) {
                        if (adapter.items.get(position) instanceof NativeAd)
                            return 2;
                    }
                    return 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public class DownloadedWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<Object> items;
        public Activity activity;

        public DownloadedWallpaperAdapter(ArrayList<Object> items, Activity activity) {
            this.items = items;
            this.activity = activity;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder viewHolder;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false);
            viewHolder = new DownloadedImageViewHolder(view);
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 marks NativeAd items and 0 everything else; onCreateViewHolder ignores the
            // type and inflates the same layout for both.
            if (items.get(position) instanceof NativeAd)
                return 1;
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // Only this holder type is created, so the check passes and the item is cast to File.
            if (holder instanceof DownloadedWallpaperAdapter.DownloadedImageViewHolder) {
                DownloadedWallpaperAdapter.DownloadedImageViewHolder viewHolder = (DownloadedWallpaperAdapter.DownloadedImageViewHolder) holder;
                final File imageFile = (File) items.get(position);
                Glide.with(activity).load(imageFile.getAbsolutePath()).into(viewHolder.wallpaperImage);
                viewHolder.wallpaperImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DownloadedWallpaperActivity.this, DownloadedWallpaperDetailActivity.class);
                        // The detail screen reads this extra and hands the path straight to Glide.
                        intent.putExtra("full_image_url", imageFile.getAbsolutePath());
                        IntentLauncher.launch(DownloadedWallpaperActivity.this, intent, true, false);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        public class DownloadedImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView wallpaperImage;

            public DownloadedImageViewHolder(View v) {
                super(v);
                wallpaperImage = (ImageView) v.findViewById(R.id.imv_wallpaper);
            }
        }
    }
}
