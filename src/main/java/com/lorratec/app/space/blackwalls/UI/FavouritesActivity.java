/*
 * Shows two tabs in a ViewPager driven by an animated bottom bar: for a fav type extra, favourite
 * wallpapers and favourite videos; for any other type, recent wallpapers and recent live
 * wallpapers. The type is held in a static field, so an intent without the extra reuses the last
 * value received. After the pager is set up, the activity reads two lists from WallpaperDatabase
 * and loads the banner when the first one has more than two entries. The back button just finishes
 * the activity.
 */
package com.lorratec.app.space.blackwalls.UI;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.BannerAdBaseActivity;

import androidx.viewpager.widget.ViewPager;

import app.favourites.FavouriteVideosFragment;
import app.favourites.FavouriteWallpapersFragment;
import app.favourites.FavouritesFragment;
import app.favourites.RecentFavouritesFragment;

import pager.HomePagerAdapter;

import com.lorratec.app.space.blackwalls.R;

import java.util.ArrayList;

import nl.joery.animatedbottombar.AnimatedBottomBar;

import wallpaper.Wallpaper;
import wallpaper.WallpaperDatabase;

public class FavouritesActivity extends BannerAdBaseActivity {
    public static FavouritesActivity instance;
    public TextView titleView;
    public WallpaperDatabase wallpaperDatabase;
    public ArrayList<Wallpaper> recentList;
    public ArrayList<Wallpaper> favouriteList;
    public AnimatedBottomBar bottomBar;
    public ViewPager viewPager;
    /**
     * Static, so the value from the last intent carrying a type extra persists across activity
     * instances.
     */
    public static String type;
    public FavouritesFragment recentWallpaperFragment;
    public FavouriteWallpapersFragment favWallpaperFragment;
    public FavouriteVideosFragment favLiveFragment;
    public RecentFavouritesFragment recentLiveFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_favourites);
        instance = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("type");
        }
        titleView = findViewById(R.id.tv_tittle);
        bottomBar = findViewById(R.id.FavouritesAnimatedBottomBar);
        viewPager = findViewById(R.id.viewpager);
        // Keeps one neighbouring page alive, so with two tabs both fragments stay created.
        viewPager.setOffscreenPageLimit(1);
        bottomBar.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                viewPager.setCurrentItem(i, false);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        HomePagerAdapter homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        // Only the exact string fav picks the favourites tabs; any other value, for example
        // recent, picks the recent tabs.
        if (type.equals("fav")) {
            titleView.setText("My Favourite");
            favWallpaperFragment = new FavouriteWallpapersFragment();
            favLiveFragment = new FavouriteVideosFragment();
            homePagerAdapter.addFragment(favWallpaperFragment, "Wallpaper");
            homePagerAdapter.addFragment(favLiveFragment, "Live Wallpaper");
            viewPager.setAdapter(homePagerAdapter);

        } else {
            titleView.setText("Set Recent Wallpaper");
            recentWallpaperFragment = new FavouritesFragment();
            recentLiveFragment = new RecentFavouritesFragment();
            homePagerAdapter.addFragment(recentWallpaperFragment, "Wallpaper");
            homePagerAdapter.addFragment(recentLiveFragment, "Live Wallpaper");
            viewPager.setAdapter(homePagerAdapter);
            if (favouriteList != null && favouriteList.size() > 2) {
                LinearLayout adView = findViewById(R.id.adView);
                loadBanner(adView, this);
            }
        }

        wallpaperDatabase = new WallpaperDatabase(this);
        // recentList comes from getWallpapers and favouriteList from getRecentWallpapers; the
        // banner check below uses recentList.
        recentList = wallpaperDatabase.getWallpapers();
        favouriteList = wallpaperDatabase.getRecentWallpapers();

        // The banner needs three or more entries; a list of two loads none.
        if (recentList != null && recentList.size() > 2) {
            LinearLayout adView = findViewById(R.id.adView);
            loadBanner(adView, this);
        }
        ImageView backBtn = (ImageView) findViewById(R.id.imv_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

}
