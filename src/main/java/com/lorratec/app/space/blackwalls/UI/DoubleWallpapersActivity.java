/*
 * Shows pairs of lock-screen and unlock-screen wallpapers in a horizontal, snapping RecyclerView.
 * On a fresh start it requests the list from a default URL, or from a non-blank stored override,
 * and hands the request a DoubleWallpaperItemCallback. After recreation it parses the response
 * cached in preferences instead. loadWallpapers turns a response string into the list, caches it,
 * and installs the adapter. While the list is idle, a Handler runnable rebinds the snapped item
 * every few seconds so its slide-up animation replays and its clock text refreshes; scrolling,
 * pausing and destroying stop the loop.
 */
package com.lorratec.app.space.blackwalls.UI;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.BannerAdBaseActivity;
import ads.DoubleWallpaperItemCallback;
import ads.DoubleWallpapersCloseListener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ApiHelper;
import app.common.AppPreferences;
import app.common.IntentLauncher;
import app.common.PositionSnapHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;
import com.lorratec.app.space.blackwalls.Package.DoubleWallpaper_PKG;
import com.lorratec.app.space.blackwalls.R;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import wallpaper.WallpaperDatabase;

public class DoubleWallpapersActivity extends BannerAdBaseActivity {

    /**
     * Static reference to the running activity, set in onCreate and cleared in onDestroy.
     */
    public static DoubleWallpapersActivity instance;
    public ArrayList<DoubleWallpaper_PKG> wallpapers;
    /**
     * Set when onCreate receives saved state; it selects the cached response over a network
     * request.
     */
    public boolean restored = false;
    public WallpaperAdapter wallpaperAdapter;
    /**
     * Static, so its value outlives a recreated activity; onCreate clears it only on a fresh
     * start, and onBackPressed clears it on every back press.
     */
    public static boolean showInterstitial;

    @Override
    public void onBackPressed() {
        // The interstitial path needs all four conditions: the flag set, a positive ad counter, an
        // interstitial that exists, and one that has loaded; otherwise back behaves normally.
        if (showInterstitial && IntentLauncher.adCount > 0 && IntentLauncher.getInterstitial(this) != null && IntentLauncher.getInterstitial(this).isLoaded()) {
            showInterstitial = false;
            IntentLauncher.resetAdCounter();
            IntentLauncher.launch(this, null, true, true);
        } else {
            // The flag is cleared on both paths, so the next back press skips the ad unless
            // something sets it again.
            showInterstitial = false;
            super.onBackPressed();
        }
    }

    public ProgressBar progressBar;
    public LottieAnimationView swipeAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_double_wallpaper);
        instance = this;
        if (savedInstanceState != null) {
            restored = true;
        }
        new WallpaperDatabase(this);
        wallpapers = new ArrayList<>();
        wallpaperRecycler = findViewById(R.id.rcv_DoubleWallpaper);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        wallpaperRecycler.setLayoutManager(layoutManager);
        wallpaperRecycler.setItemAnimator(new DefaultItemAnimator());
        progressBar = findViewById(R.id.pgb_BlackWallpaper);
        swipeAnimation = findViewById(R.id.lta_SwipeRightAnimation);
        TextView textView = findViewById(R.id.tv_tittle);
        textView.setText("Double Wallpaper");

        ImageView backBtn = findViewById(R.id.imv_back);
        backBtn.setOnClickListener(new DoubleWallpapersCloseListener(this));
        // The snap helper centres items after a fling and exposes targetPosition, the item the
        // loop restarts on once scrolling stops.
        PositionSnapHelper snapHelper = new PositionSnapHelper();
        snapHelper.attachToRecyclerView(wallpaperRecycler);
        wallpaperRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The rebind loop runs only while the list is idle; any drag or settle stops it so
                // no rebind fires mid-scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startItemAnimation(snapHelper.targetPosition);
                } else {
                    stopItemAnimation();
                }
                Log.e("onScrollStateChanged", newState + "  " + snapHelper.targetPosition);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });
        // After recreation the cached response is reused instead of fetching again
        if (restored) {
            // Hidden here, but loadWallpapers shows the swipe hint again for 2.2 seconds.
            swipeAnimation.setVisibility(View.GONE);
            // If nothing was cached the response is null; constructing a JSONObject from it
            // throws, loadWallpapers catches that, and the screen shows an empty list.
            String response = AppPreferences.getInstance(this).preferences.getString("double_response", null);
            loadWallpapers(response);
        } else {
            // Default endpoint, replaced by a non-blank url_double_wallpaper preference when the
            // application instance exists.
            String url = "https://wallpapers.example/BlackWallpaper_J/get_double_wallpapers.php";
            if (BlackWallpaperApplication.instance != null) {
                String urlServer = AppPreferences.getInstance(BlackWallpaperApplication.instance).preferences.getString("url_double_wallpaper", null);
                if (!ApiHelper.isBlank(urlServer))
                    url = urlServer;
            }
            ApiHelper.executeApi(this, url, 1004, new DoubleWallpaperItemCallback(this));
        }
        LinearLayout adView = (LinearLayout) findViewById(R.id.adView);
        loadBanner(adView, this);
        // Only a fresh start resets the static flag; on recreation its earlier value survives.
        if (savedInstanceState == null) {
            showInterstitial = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        // Removes any pending rebind so the runnable does not touch a destroyed activity.
        stopItemAnimation();
    }

    public RecyclerView wallpaperRecycler;

    @Override
    public void onPause() {
        super.onPause();
        // Only unschedules the runnable and leaves the field set; the loop restarts when a scroll
        // next settles, through startItemAnimation.
        handler.removeCallbacks(scrollRunnable);
    }

    /**
     * Expects {"list":[{"img1":...,"img2":...},...]}, with img1 as the lock image and img2 as the
     * unlock image, and appends to wallpapers. A parse error is printed and the items parsed
     * before it are kept; progress bar, swipe hint, adapter and loop are set up in every case.
     */
    public void loadWallpapers(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String lockImageUrl = object.getString("img1");
                String unlockImageUrl = object.getString("img2");
                wallpapers.add(new DoubleWallpaper_PKG(lockImageUrl, unlockImageUrl));
            }
            // Caching sits inside the try, so a response that fails partway is not stored even if
            // earlier items parsed; a response with an empty list is not stored either.
            if (wallpapers != null && wallpapers.size() > 0) {
                SharedPreferences.Editor editor = AppPreferences.getInstance(this).preferences.edit();
                editor.putString("double_response", response);
                // commit writes synchronously, so the cache is on disk before the adapter is set.
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressBar.setVisibility(View.GONE);
        swipeAnimation.setVisibility(View.VISIBLE);
        // The adapter holds the same list object, not a copy.
        wallpaperAdapter = new WallpaperAdapter(wallpapers);
        wallpaperRecycler.setAdapter(wallpaperAdapter);
        // Starts the loop on item 0, the item shown first.
        startItemAnimation(0);
        // The swipe hint stays visible for 2200 ms, then hides.
        swipeAnimation.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeAnimation.setVisibility(View.GONE);
            }
        }, 2200);
    }

    public Runnable scrollRunnable;
    public Handler handler = new Handler();
    /**
     * Milliseconds between rebinds after the first one, which waits 1000 ms.
     */
    public int animationDelay = 3000;

    /**
     * Cancels any running loop, then schedules a new runnable bound to position. stopItemAnimation
     * nulls the field, so the null check below always creates a fresh runnable here, and the new
     * runnable captures the new position. Example: snapping to item 3 rebinds item 3 at 1 s, 4 s,
     * 7 s and so on, until scrolling or a lifecycle call stops it.
     */
    public final void startItemAnimation(final int position) {
        stopItemAnimation();
        // No loop is scheduled once the activity is finishing.
        if (isFinishing())
            return;
        Log.e("start_anim_pos", "" + position);
        // Rebinds the item periodically so its animation replays
        if (scrollRunnable == null)
            scrollRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isFinishing())
                        return;
                    if (wallpaperAdapter == null)
                        return;
                    // notifyItemChanged makes onBindViewHolder run again for this item, restarting
                    // the lock panel animation and refreshing the time and date.
                    wallpaperAdapter.notifyItemChanged(position);
                    // Reposts itself through the field, so removing callbacks for that field in
                    // stopItemAnimation ends the chain.
                    handler.postDelayed(scrollRunnable, animationDelay);
                }
            };

        handler.postDelayed(scrollRunnable, 1000);
    }

    public final void stopItemAnimation() {
        Log.e("stop_anim_pos", "stop");
        // Does nothing when no loop was ever scheduled.
        if (handler != null && scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
            scrollRunnable = null;
        }
    }

    /**
     * Binds each pair as a mock lock screen and unlock screen; every bind reloads both images,
     * sets the current time and date, and restarts the lock panel animation.
     */
    public class WallpaperAdapter extends RecyclerView.Adapter {
        public ArrayList<DoubleWallpaper_PKG> wallpapers;
        public DoubleWallpapersActivity activity = DoubleWallpapersActivity.this;

        public WallpaperAdapter(ArrayList<DoubleWallpaper_PKG> wallpaperArrayList) {
            wallpapers = wallpaperArrayList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_double_wallpaper, parent, false);
            return new WallpaperViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;
            viewHolder.itemView.setTag(wallpapers.get(position));
            DoubleWallpaper_PKG wallpaperPkg = wallpapers.get(position);
            String wallpaperImgUrl = wallpaperPkg.getLock_Screen_Image();
            String wallpaperImgUrlUnlock = wallpaperPkg.getUnlock_Screen_Image();
            Glide.with(DoubleWallpapersActivity.this).load(wallpaperImgUrl)
                    .placeholder(R.color.placeholder).transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.lockImage);
            // HH:mm gives 24-hour time with leading zeros; dd-MMMM-yyyy gives a two-digit day, the
            // full month name in the default locale and a four-digit year. Both come from the
            // device clock at bind time.
            Format formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String timeStr = formatter.format(new Date());

            formatter = new SimpleDateFormat("dd-MMMM-yyyy", Locale.getDefault());
            String dateStr = formatter.format(new Date());
            viewHolder.lockTimeView.setText("" + timeStr);
            viewHolder.lockDateView.setText(dateStr);

            // The unlock panel is made visible on every bind, whatever state a recycled view had.
            viewHolder.unlockLayout.setVisibility(View.VISIBLE);
            final Animation animFadeIn = AnimationUtils.loadAnimation(DoubleWallpapersActivity.this,
                    R.anim.slide_up_double);
            // The slide-up animation is loaded anew each bind and runs on the lock panel only.
            viewHolder.lockLayout.startAnimation(animFadeIn);
            viewHolder.unlockTimeView.setText("" + timeStr);
            viewHolder.unlockDateView.setText(dateStr);

            Glide.with(DoubleWallpapersActivity.this).load(wallpaperImgUrlUnlock)
                    .placeholder(R.color.placeholder).transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.unlockImage);
            // A new listener with the adapter and both URLs replaces the old one on each bind, so
            // a recycled view always sets the pair it currently shows.
            viewHolder.setWallpaperButton.setOnClickListener(new DoubleWallpaperClickListener(this, wallpaperImgUrl, wallpaperImgUrlUnlock));
        }

        @Override
        public int getItemCount() {
            return wallpapers.size();
        }

        public class WallpaperViewHolder extends RecyclerView.ViewHolder {
            public ImageView lockImage;
            public ImageView unlockImage;
            public TextView lockTimeView, lockDateView;
            public TextView unlockTimeView, unlockDateView;
            public RelativeLayout lockLayout, unlockLayout;
            public Button setWallpaperButton;

            public WallpaperViewHolder(View v) {
                super(v);

                setWallpaperButton = (Button) v.findViewById(R.id.setDoubleWallpaper_btn);
                lockLayout = (RelativeLayout) v.findViewById(R.id.rlt_lock_ui);
                unlockLayout = (RelativeLayout) v.findViewById(R.id.rlt_unlock_ui);
                unlockTimeView = (TextView) v.findViewById(R.id.unlock_tv_time);
                unlockDateView = (TextView) v.findViewById(R.id.unlock_tv_date);
                lockDateView = (TextView) v.findViewById(R.id.lock_tv_date);
                lockTimeView = (TextView) v.findViewById(R.id.lock_tv_time);
                lockImage = (ImageView) v.findViewById(R.id.lock_imv_wallpaper);
                unlockImage = (ImageView) v.findViewById(R.id.imv_unlock_wallpaper);
            }
        }
    }
}
