/*
 * Shows a three-column grid of the wallpapers in one category, whose name arrives as the
 * "cat_name" intent extra. onCreate builds the grid and starts LoadWallpapersTask. That task reads
 * a cached JSON string from preferences off the main thread, then parses it on the main thread and
 * keeps the entries whose cat_name matches. The filtered list feeds WallpaperAdapter. If native
 * ads are already available, shuffleWallpapers rebuilds the adapter list through
 * BlackWallpaperApplication; otherwise a refresh callback is registered. Rows of view type 999 are
 * ad rows that span all three columns, and tapping a wallpaper bumps a stored counter and opens
 * WallpaperDetailActivity.
 */
package com.lorratec.app.space.blackwalls.UI;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;
import com.lorratec.app.space.blackwalls.Package.Wallpaper_PKG;
import com.lorratec.app.space.blackwalls.R;

import app.common.AppPreferences;
import app.common.IntentLauncher;
import app.common.NativeAdViewHolder;

import ads.BannerAdBaseActivity;
import ads.ShowCategoryCloseListener;
import ads.ShowCategoryRefreshCallback;

import image.ImageOptions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowWallpaperCategoryWiseActivity extends BannerAdBaseActivity {
    /**
     * Receives every parsed entry, whatever its category, while categoryWallpapers receives only
     * the matching ones.
     */
    public ArrayList<Wallpaper_PKG> allWallpapers;
    public ArrayList<Wallpaper_PKG> categoryWallpapers;
    public RecyclerView recyclerView;
    public ShowWallpaperCategoryWiseActivity.WallpaperAdapter adapter;
    /**
     * Points at the most recently created screen and is set back to null in onDestroy.
     */
    public static ShowWallpaperCategoryWiseActivity instance;
    public String categoryName;
    public GridLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_show_wallpaper_category_wise);
        instance = ShowWallpaperCategoryWiseActivity.this;

        this.allWallpapers = new ArrayList<>();
        this.categoryWallpapers = new ArrayList<>();

        recyclerView = findViewById(R.id.rv_wallpaper_category);
        recyclerView.setHasFixedSize(true);
        // Three columns here must match the span of 3 returned for ad rows below, so that an ad
        // fills a whole row.
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        TextView toolbarTittle = (TextView) findViewById(R.id.tv_tittle);
        Bundle extras = getIntent().getExtras();
        // Without extras, categoryName stays null, no entry's cat_name equals it, and the grid
        // stays empty.
        if (extras != null) {
            categoryName = extras.getString("cat_name");
            toolbarTittle.setText(categoryName);
        }
        ImageView close = (ImageView) findViewById(R.id.imv_back);
        close.setOnClickListener(new ShowCategoryCloseListener(ShowWallpaperCategoryWiseActivity.this));
        // The task runs before any adapter exists, which is why the span lookup and
        // shuffleWallpapers both check adapter for null.
        new ShowWallpaperCategoryWiseActivity.LoadWallpapersTask().execute();

        loadBanner((LinearLayout) findViewById(R.id.adView), this);

        // Ad rows span the whole grid width
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A position outside the adapter's current list throws inside the try and falls
                // back to a single-column span.
                try{
                    if (adapter!=null&& adapter.wallpapers.size()>0 && adapter.wallpapers.get(position).isAd()){
                        return 3;
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
                return 1;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * Hands a copy of the adapter's list to BlackWallpaperApplication.insertAdsIntoList, then
     * swaps that copy into the adapter and redraws. The first time, adapter.wallpapers is
     * categoryWallpapers itself, so copying leaves that field untouched.
     */
    public final void shuffleWallpapers() {
        if (adapter != null) {
            ArrayList<Wallpaper_PKG> wallpapers = adapter.wallpapers;
            if (wallpapers != null && wallpapers.size() > 0) {
                ArrayList<Wallpaper_PKG> tmp = new ArrayList<>(wallpapers);
                BlackWallpaperApplication.insertAdsIntoList(tmp);
                adapter.wallpapers = new ArrayList<>(tmp);
                adapter.notifyDataSetChanged();
            }
        }
    }


    public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final Context context;
        public ArrayList<Wallpaper_PKG> wallpapers;

        public WallpaperAdapter(Context context, ArrayList<Wallpaper_PKG> arrayList) {
            this.wallpapers = arrayList;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            ArrayList<Wallpaper_PKG> arrayList = this.wallpapers;
            // A null list reports zero rows instead of throwing.
            if (arrayList == null) {
                return 0;
            }
            return arrayList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // 999 marks a native ad row
            return wallpapers.get(position).isAd() ? 999 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final Wallpaper_PKG wallpaper = wallpapers.get(position);
            // The holder type chosen in onCreateViewHolder decides the branch: image rows load a
            // thumbnail with Glide, and ad rows hand the item to NativeAdViewHolder.
            if (viewHolder instanceof ImageViewHolder) {
                final ImageViewHolder holder = (ImageViewHolder) viewHolder;
                com.bumptech.glide.Glide.with(context)
                        .load(wallpaper.getThumb_Img())
                        .placeholder(R.color.placeholder)
                        .transition(ImageOptions.defaultTransition())
                        .into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap counter is stored as a string. A missing or empty value becomes
                        // "1"; otherwise it is parsed and incremented, so "4" becomes "5". A
                        // non-numeric stored value makes Integer.parseInt throw.
                        AppPreferences appPreferences = AppPreferences.getInstance(ShowWallpaperCategoryWiseActivity.this);
                        String value = appPreferences.preferences.getString("count", null);
                        if (TextUtils.isEmpty(value)) {
                            value = "1";
                        } else {
                            int tmp = Integer.parseInt(value);
                            value = String.valueOf(tmp + 1);
                        }
                        SharedPreferences.Editor editor = appPreferences.preferences.edit();
                        editor.putString("count", value);
                        // commit writes synchronously, so the new count is saved before the detail
                        // screen starts.
                        editor.commit();
                        // Only the full-size URL and the category travel to the detail screen; the
                        // thumbnail URL is not passed.
                        Intent intent = new Intent(ShowWallpaperCategoryWiseActivity.this, WallpaperDetailActivity.class);
                        intent.putExtra("full_image_url", wallpaper.getFull_Img());
                        intent.putExtra("category", wallpaper.getCategory());
                        IntentLauncher.launch(ShowWallpaperCategoryWiseActivity.this, intent, true, false);
                    }
                });
            } else if (viewHolder instanceof NativeAdViewHolder) {
                NativeAdViewHolder nativeAdViewHolder = ((NativeAdViewHolder) viewHolder);
                nativeAdViewHolder.bind(wallpaper);
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 999 is the value getItemViewType returns for ad items, so these two methods must
            // change together.
            if (viewType == 999) {
                return new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.google_native_ad, parent, false));
            }
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false));
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public ImageViewHolder(View view) {
                super(view);
                this.imageView = (ImageView) view.findViewById(R.id.imv_wallpaper);
            }
        }
    }

    /**
     * onPreExecute shows a dialog that cannot be dismissed by the user. doInBackground only copies
     * the cached "response" preference into the response field. onPostExecute, on the main thread,
     * parses that field and installs the adapter.
     */
    public class LoadWallpapersTask extends AsyncTask<String, Integer, String> {
        public ProgressDialog progressDialog;
        public String response;

        public LoadWallpapersTask() {
        }

        @Override
        public String doInBackground(String... strings) {
            AppPreferences preferences = AppPreferences.getInstance(ShowWallpaperCategoryWiseActivity.this);
            // The JSON is handed over through the response field rather than the return value, so
            // onPostExecute ignores its str argument.
            response = preferences.preferences.getString("response", null);
            return null;
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(ShowWallpaperCategoryWiseActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String str) {
            ArrayList<String> allCat = new ArrayList<>();
            // Any failure, such as a null response or a missing key, is caught and printed.
            // Entries added before the failing element stay in the lists.
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String fullUrl = object.getString("full_img");
                    String thumpUrl = object.getString("thumb_img");
                    String catgoryName = object.getString("cat_name");
                    allWallpapers.add(new Wallpaper_PKG(fullUrl, thumpUrl, catgoryName));
                    // The match is exact and case-sensitive, so "Space" and "space" count as
                    // different categories.
                    if (catgoryName.equals(categoryName)) {
                        categoryWallpapers.add(new Wallpaper_PKG(fullUrl, thumpUrl, catgoryName));
                        allCat.add(catgoryName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dialog is dismissed whether or not parsing succeeded, and an empty list still
            // produces an adapter.
            progressDialog.dismiss();
            if (recyclerView != null) {
                adapter = new WallpaperAdapter(ShowWallpaperCategoryWiseActivity.this, categoryWallpapers);
                recyclerView.setAdapter(adapter);
                // With ads ready, the list is rebuilt at once; otherwise a
                // ShowCategoryRefreshCallback is registered with BlackWallpaperApplication for
                // later.
                if (BlackWallpaperApplication.hasNativeAds()) {
                    shuffleWallpapers();
                } else {
                    BlackWallpaperApplication.addListener(new ShowCategoryRefreshCallback(ShowWallpaperCategoryWiseActivity.this));
                }
            }
        }
    }
}
