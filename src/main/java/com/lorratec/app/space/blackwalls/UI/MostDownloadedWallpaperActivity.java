/*
 * Shows a three-column grid of the most downloaded wallpapers, read from a JSON string cached in
 * app preferences under "most_download_wallpaper", with native ad rows mixed in. onCreate builds
 * the views and starts LoadWallpapersTask. The task reads the preference off the main thread, then
 * parses it on the main thread and builds WallpaperAdapter over the parsed list. If the
 * application already has native ads, shuffleWallpapers inserts them right away; otherwise a
 * MostDownloadedRefreshCallback is registered with the application. The span lookup lets ad rows
 * fill a whole row, and tapping a thumbnail opens WallpaperDetailActivity with that image's full
 * URL and category.
 */
package com.lorratec.app.space.blackwalls.UI;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;
import com.lorratec.app.space.blackwalls.Package.Wallpaper_PKG;
import com.lorratec.app.space.blackwalls.R;

import app.common.AppPreferences;
import app.common.IntentLauncher;
import app.common.NativeAdViewHolder;

import ads.BannerAdBaseActivity;
import ads.MostDownloadedCloseListener;
import ads.MostDownloadedRefreshCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MostDownloadedWallpaperActivity extends BannerAdBaseActivity {


    /**
     * Filled by LoadWallpapersTask and handed to the adapter by reference; after shuffleWallpapers
     * the adapter holds its own copy, so this list no longer reflects what is shown.
     */
    public ArrayList<Wallpaper_PKG> wallpapers;
    public RecyclerView recyclerView;
    public WallpaperAdapter adapter;
    public GridLayoutManager gridLayoutManager;
    /**
     * View type for a plain wallpaper row, as opposed to the two ad view types returned by
     * getItemViewType.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_show_wallpaper_category_wise);

        wallpapers = new ArrayList<>();



        recyclerView =  findViewById(R.id.rv_wallpaper_category);
        recyclerView.setHasFixedSize(true);

        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        ImageView imvCloseBtn =  findViewById(R.id.imv_back);
        imvCloseBtn.setOnClickListener(new MostDownloadedCloseListener(MostDownloadedWallpaperActivity.this));

        TextView catName =  findViewById(R.id.tv_tittle);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String category_name = extras.getString("cat_name");
            catName.setText(category_name);
        }

        // Runs before the adapter exists, so the span lookup below returns 1 for every position
        // until onPostExecute sets the adapter.
        new LoadWallpapersTask().execute();

        LinearLayout llBannerAd =  findViewById(R.id.adView);
        loadBanner(llBannerAd,this);

        // Ad items take all 3 columns and wallpapers take 1. For example, in the list [w, w, w,
        // ad, w], items 0–2 fill the first row, the ad fills the second row on its own, and the
        // last wallpaper starts the third row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position) {

                try
                {
                    // Any error, such as a position past the end of the list, is caught below and
                    // treated as one column, so layout never fails here.
                    if(adapter!=null)
                    {
                        if(adapter.wallpapers.size()>0&&adapter.wallpapers.get(position).isAd())
                        {
                            return 3;
                        }
                        else
                        {
                            return 1;
                        }

                    }
                    return 1;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return 1;
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private class LoadWallpapersTask extends AsyncTask<String, String, String> {
        /**
         * Carries the preference string from doInBackground to onPostExecute; the task's String
         * result itself is always null and unused.
         */
        String jsonResponse;
        ProgressDialog progressDialog;

        @Override
        public String doInBackground(String... strings) {

            // Reads from preferences on the worker thread; if the key is absent, jsonResponse
            // stays null.
            AppPreferences appPreferences = AppPreferences.getInstance(MostDownloadedWallpaperActivity.this);
            jsonResponse = appPreferences.preferences.getString("most_download_wallpaper", null);
            return null;
        }

        @Override
        public void onPostExecute(String s) {

            try {

                // A null or malformed jsonResponse throws here or while looping, and the catch
                // below swallows it. The grid is then built with whatever entries were added
                // before the failure, possibly none.
                JSONObject jsonObject = new JSONObject(jsonResponse);
                JSONArray jsonArray = jsonObject.getJSONArray("list");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject wallpaperJson = jsonArray.getJSONObject(i);
                    String full_img = wallpaperJson.getString("full_img");
                    String thumb_img = wallpaperJson.getString("thumb_img");
                    String cat = wallpaperJson.getString("cat_name");
                    Wallpaper_PKG wallpapersBean = new Wallpaper_PKG(full_img, thumb_img, cat);
                    wallpapers.add(wallpapersBean);
                }

            } catch (Exception fe) {
                fe.printStackTrace();
            }

            // The dialog was created in onPreExecute, which runs on the main thread before
            // doInBackground, so it is never null here.
            progressDialog.dismiss();

            if (recyclerView != null) {

                // The adapter is handed the activity's list itself, not a copy.
                adapter = new WallpaperAdapter(MostDownloadedWallpaperActivity.this, wallpapers);
                recyclerView.setAdapter(adapter);
                if(BlackWallpaperApplication.hasNativeAds())
                {
                    // update ad in list;
                    shuffleWallpapers();
                }
                else
                {
                    // refresh the list once native ads are available
                    BlackWallpaperApplication.addListener(new MostDownloadedRefreshCallback(MostDownloadedWallpaperActivity.this));
                }
            }
        }

        @Override
        public void onPreExecute() {
            // Built as non-cancelable, so the user cannot dismiss it; only onPostExecute closes
            // it.
            progressDialog = new ProgressDialog(MostDownloadedWallpaperActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            super.onPreExecute();
        }

    }

    public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<Wallpaper_PKG> wallpapers;
        public final Context context;

        public WallpaperAdapter(Context context, ArrayList<Wallpaper_PKG> wallpaperData) {
            this.wallpapers = wallpaperData;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // Returns zero while the list is null, so an adapter with no data shows an empty grid.
            return wallpapers == null ? 0 : wallpapers.size();
        }

        @Override
        public int getItemViewType(int position) {

            // 888: ad of the adTypeFacebook type, 999: any other ad
            if(wallpapers.get(position).isAd())
            {
                if(wallpapers.get(position).getAdType()==BlackWallpaperApplication.adTypeFacebook)
                {
                    return 888;
                }
                return 999;
            }
            return DEFAULT_VALUE;
        }

        /**
         * Only view type 999 gets the native ad layout; every other type, including 888 and
         * DEFAULT_VALUE, is inflated with the wallpaper item layout and an ImageViewHolder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = null;

            if(viewType==999)
            {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.google_native_ad, parent, false);
                return new NativeAdViewHolder(itemView);
            }
            else
            {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_wallpaper, parent, false);
                return new ImageViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Declared final so the click listener below can capture it. The listener is replaced
            // on each bind, so a recycled holder always opens the item it currently shows.
            final Wallpaper_PKG wallpaper = wallpapers.get(position);

            if (holder instanceof ImageViewHolder) {

                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

                RequestBuilder<Drawable> glideRequestBuilder =
                        Glide.with(context).load(wallpaper.getThumb_Img()).placeholder(R.color.placeholder);
                glideRequestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                glideRequestBuilder.into(imageViewHolder.imageView);

                imageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MostDownloadedWallpaperActivity.this, WallpaperDetailActivity.class);
                        intent.putExtra("full_image_url", wallpaper.getFull_Img());
                        intent.putExtra("category", wallpaper.getCategory());
                        IntentLauncher.launch(MostDownloadedWallpaperActivity.this, intent, true, false);
                    }
                });

            }



            else if(holder instanceof NativeAdViewHolder)
            {
                // Ad items are bound through the holder's own bind method, with no thumbnail
                // loading or click handling here.
                NativeAdViewHolder googleAdViewHolder = (NativeAdViewHolder) holder;
                googleAdViewHolder.bind(wallpaper);
            }



        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;

            public ImageViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.imv_wallpaper);

            }
        }

    }

    /**
     * Copies the adapter's list, lets BlackWallpaperApplication.insertAdsIntoList change the copy,
     * then gives the adapter another fresh copy and redraws every row. An empty or missing list is
     * left alone, so no ads are placed into an empty grid.
     */
    public final void shuffleWallpapers() {

        if (adapter != null) {
            if (adapter.wallpapers != null && adapter.wallpapers.size() > 0) {

                ArrayList<Wallpaper_PKG> shuffled = new ArrayList<>(adapter.wallpapers);

                BlackWallpaperApplication.insertAdsIntoList(shuffled);

                adapter.wallpapers = new ArrayList<>(shuffled);
                adapter.notifyDataSetChanged();
            }
        }

    }

}
