/*
 * Builds the home screen: it inflates the layout, sets up the wallpaper grid and the horizontal
 * editor and category lists, shows an optional rectangle banner ad, and wires click handlers that
 * open other screens. The grid stays empty until showWallpapers installs a WallpaperAdapter. That
 * method then merges native ad entries into the adapter's list, either at once or when the
 * application reports that native ads are ready. The grid's span lookup reads the adapter's
 * current list, so ad entries fill a whole row. The banner AdView and its container are public
 * fields that HomeHighBannerAdListener reads and replaces when the first ad fails to load.
 */
package app.favourites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;
import com.lorratec.app.space.blackwalls.Edge.EdgeActivity;
import com.lorratec.app.space.blackwalls.Package.Wallpaper_PKG;
import com.lorratec.app.space.blackwalls.R;
import com.lorratec.app.space.blackwalls.UI.DoubleWallpapersActivity;
import com.lorratec.app.space.blackwalls.UI.FavouritesActivity;
import com.lorratec.app.space.blackwalls.UI.MostDownloadedWallpaperActivity;
import com.lorratec.app.space.blackwalls.UI.ShowWallpaperCategoryWiseActivity;
import com.lorratec.app.space.blackwalls.UI.WallpaperDetailActivity;

import app.common.AppPreferences;
import app.common.IntentLauncher;
import app.common.NativeAdViewHolder;
import callbacks.Listener;
import wallpaper.Wallpaper;
import wallpaper.WallpaperDatabase;

import java.util.ArrayList;

public class HomeFragment extends Fragment {


    /**
     * Null until showWallpapers runs; the span lookup and refreshAdItems both check for null
     * before using it.
     */
    public WallpaperAdapter wallpaperAdapter;

    public RecyclerView wallpaperList;
    /**
     * Kept as a field because the span-size lookup is attached to it after the grid is set up.
     */
    public GridLayoutManager gridLayoutManager;
    public RecyclerView editorList;
    public RecyclerView categoryList;

    /**
     * Replaced by HomeHighBannerAdListener with a fallback AdView, so it may point to a different
     * instance than the one created in onCreateView.
     */
    public AdView rectBannerAd;
    public LinearLayout rectBannerLayout;
    public FrameLayout adContainer;
    public static final int INITIAL_FLAG = 0;
    /**
     * Loaded once per view creation; the recent-layout click handler checks the size of this
     * stored list, not a fresh query.
     */
    public ArrayList<Wallpaper> recentWallpapers;
    public TextView viewAllText;
    public LinearLayout recentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        WallpaperDatabase wallpaperDatabase = new WallpaperDatabase(getActivity());
        recentWallpapers = wallpaperDatabase.getRecentWallpapers();

        viewAllText = view.findViewById(R.id.tv_view_all);
        recentLayout = view.findViewById(R.id.ll_recent_set_wallpaper);

        wallpaperList = view.findViewById(R.id.rv_wallpaper);
        // Lets RecyclerView skip measuring itself again when items change, since the grid's own
        // size does not depend on its contents.
        wallpaperList.setHasFixedSize(true);
        // Three columns; the span lookup below uses the same count of 3 for full-width ad rows.
        wallpaperList.setLayoutManager(gridLayoutManager = new GridLayoutManager(getActivity(), 3));

        editorList = view.findViewById(R.id.rv_editor_wallpaper);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        editorList.setLayoutManager(layoutManager);
        editorList.setItemAnimator(new DefaultItemAnimator());

        rectBannerLayout = view.findViewById(R.id.ll_rect_banner_ad);

        AppPreferences appPreferences = AppPreferences.getInstance(getActivity());
        // Stored as a string; a missing key gives null, which keeps the banner hidden.
        String showRectangleBannerAd = appPreferences.preferences.getString("home_show_rectangle_banner_ad", null);

        // The banner is shown only when the stored value is the string "1"; null, empty or any
        // other value leaves the rectangle layout at its layout-defined visibility.
        if (!TextUtils.isEmpty(showRectangleBannerAd) && (showRectangleBannerAd.equals("1") || showRectangleBannerAd.equals(1))) {
            rectBannerLayout.setVisibility(View.VISIBLE);

            adContainer = view.findViewById(R.id.AdContainer);
            // A missing id key yields null here, which is passed straight to setAdUnitId.
            String rectBannerAdId = AppPreferences.getInstance(getActivity()).preferences.getString("admob_rect_banner_ad_id", null);
            rectBannerAd = new AdView(getActivity());
            rectBannerAd.setAdUnitId(rectBannerAdId);
            rectBannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
            // Clears whatever the layout placed in the container so that only the new AdView is
            // inside it.
            adContainer.removeAllViews();
            adContainer.addView(rectBannerAd);
            // The listener is attached before loadAd so that a failure on this first unit reaches
            // HomeHighBannerAdListener, which swaps in the fallback unit.
            rectBannerAd.setAdListener(new HomeHighBannerAdListener(this));
            rectBannerAd.loadAd(new AdRequest.Builder().build());
        }


        RelativeLayout double_wallpaper = view.findViewById(R.id.rl_banner_double);
        RelativeLayout edge_lighting = view.findViewById(R.id.rl_banner_edge);
        categoryList = view.findViewById(R.id.rv_category);

        double_wallpaper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Shared click counter, also updated by the edge-lighting and grid-thumbnail
                // handlers: a missing or empty value becomes "1", and a stored "4" becomes "5". A
                // non-numeric stored value would make parseInt throw before the screen opens.
                String value = appPreferences.preferences.getString("count", null);
                String valueAdd = String.valueOf(1);
                if (TextUtils.isEmpty(value)) {
                    valueAdd = String.valueOf(1);
                } else {
                    valueAdd = String.valueOf((Integer.parseInt(value)) + 1);
                }
                SharedPreferences.Editor editor = appPreferences.preferences.edit();
                editor.putString("count", valueAdd);
                // commit writes synchronously, so the new count is saved before the next screen
                // starts.
                editor.commit();
                Intent intent = new Intent(getActivity(), DoubleWallpapersActivity.class);
                IntentLauncher.launch(getActivity(), intent, true, false);
            }
        });

        edge_lighting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPreferences prefs = AppPreferences.getInstance(getActivity());
                int imagedesaturationunlocked = prefs.preferences.getInt("imagedesaturationunlocked", 0);
                // Seeds the edge-lighting defaults only while this key reads 0. The block ends by
                // writing 50 to the same key, so later clicks skip it unless something else resets
                // the key to 0.
                if (imagedesaturationunlocked == 0) {
                    // Each value goes through its own editor and commit, so every write is flushed
                    // to disk before the next one starts.
                    prefs.preferences.edit().putInt("cyclespeed", 10).commit();
                    prefs.preferences.edit().putInt("bordersize", 20).commit();
                    prefs.preferences.edit().putInt("bordersizelockscreen", 20).commit();
                    prefs.preferences.edit().putInt("radiusbottom", 76).commit();
                    prefs.preferences.edit().putInt("radiustop", 96).commit();
                    prefs.preferences.edit().putBoolean("enablenotch", true).commit();
                    prefs.preferences.edit().putBoolean("enableimage", false).commit();
                    prefs.preferences.edit().putInt("notchwidth", 158).commit();
                    prefs.preferences.edit().putInt("notchheight", 80).commit();
                    prefs.preferences.edit().putInt("notchradiustop", 28).commit();
                    prefs.preferences.edit().putInt("notchradiusbottom", 50).commit();
                    prefs.preferences.edit().putInt("notchfullnessbottom", 82).commit();
                    prefs.preferences.edit().putInt("imagevisibilitylocked", 50).commit();
                    prefs.preferences.edit().putInt("imagevisibilityunlocked", 100).commit();
                    prefs.preferences.edit().putInt("imagedesaturationlocked", 0).commit();
                    prefs.preferences.edit().putInt("imagedesaturationunlocked", 50).commit();
                    prefs.preferences.edit().putInt("selected_color", 0).commit();
                }

                // Same counter increment as the double-wallpaper handler, applied after any
                // defaults have been seeded.
                String value = prefs.preferences.getString("count", null);
                String valueAdd = String.valueOf(1);
                if (TextUtils.isEmpty(value)) {
                    valueAdd = String.valueOf(1);
                } else {
                    valueAdd = String.valueOf((Integer.parseInt(value)) + 1);
                }
                SharedPreferences.Editor editor = prefs.preferences.edit();
                editor.putString("count", valueAdd);
                editor.commit();
                Intent intent = new Intent(getActivity(), EdgeActivity.class);
                IntentLauncher.launch(getActivity(), intent, true, false);
            }
        });


        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        categoryList.setLayoutManager(categoryLayoutManager);

        RelativeLayout banner_double = view.findViewById(R.id.banner_double);

        Bundle bundle = getArguments();
        // Without arguments, or with show_double false or absent (getBoolean defaults to false),
        // the double banner keeps its layout visibility.
        if (bundle != null) {
            boolean show_double = bundle.getBoolean("show_double");
            if (show_double) {
                banner_double.setVisibility(View.VISIBLE);
            }
        }

        Button btnSuperHero = view.findViewById(R.id.btn_superhero);
        Button btn_neon = view.findViewById(R.id.btn_neon);
        Button btn_anime = view.findViewById(R.id.btn_anime);
        Button btn_graphics = view.findViewById(R.id.btn_graphics);
        Button btn_fantasy = view.findViewById(R.id.btn_fantasy);
        Button btn_game = view.findViewById(R.id.btn_game);
        Button btn_marvel = view.findViewById(R.id.btn_marvel);
        Button btn_feather = view.findViewById(R.id.btn_feather);
        // Each category button opens the same category screen and differs only in the fixed
        // cat_name extra it passes.
        btnSuperHero.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intentSuperHero = new Intent(getActivity(), ShowWallpaperCategoryWiseActivity.class);
                intentSuperHero.putExtra("cat_name", "SuperHero");
                IntentLauncher.launch(getActivity(), intentSuperHero, true, false);
            }
        });
        btn_neon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intentNeonWallpaper = new Intent(getActivity(), ShowWallpaperCategoryWiseActivity.class);
                intentNeonWallpaper.putExtra("cat_name", "Neon");
                IntentLauncher.launch(getActivity(), intentNeonWallpaper, true, false);
            }
        });
        btn_anime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intentAnime = new Intent(getActivity(), ShowWallpaperCategoryWiseActivity.class);
                intentAnime.putExtra("cat_name", "Anime");
                IntentLauncher.launch(getActivity(), intentAnime, true, false);
            }
        });
        btn_graphics.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intentGraphics = new Intent(getActivity(), ShowWallpaperCategoryWiseActivity.class);
                intentGraphics.putExtra("cat_name", "Graphics");
                IntentLauncher.launch(getActivity(), intentGraphics, true, false);
            }
        });
        btn_fantasy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intentFantasy = new Intent(getActivity(), ShowWallpaperCategoryWiseActivity.class);
                intentFantasy.putExtra("cat_name", "Fantasy");
                IntentLauncher.launch(getActivity(), intentFantasy, true, false);
            }
        });
        btn_game.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intentGame = new Intent(getActivity(), ShowWallpaperCategoryWiseActivity.class);
                intentGame.putExtra("cat_name", "Game");
                IntentLauncher.launch(getActivity(), intentGame, true, false);
            }
        });
        btn_marvel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intentMarvel = new Intent(getActivity(), ShowWallpaperCategoryWiseActivity.class);
                intentMarvel.putExtra("cat_name", "Marvel");
                IntentLauncher.launch(getActivity(), intentMarvel, true, false);
            }
        });
        btn_feather.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intentFeather = new Intent(getActivity(), ShowWallpaperCategoryWiseActivity.class);
                intentFeather.putExtra("cat_name", "Feather");
                IntentLauncher.launch(getActivity(), intentFeather, true, false);
            }
        });


        recentLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both branches open the favourites screen in "recent" mode. An empty recent list
                // is started directly with startActivity, while a non-empty one goes through
                // IntentLauncher.
                if (recentWallpapers.size() == 0) {
                    Intent intentRecent = new Intent(getActivity(), FavouritesActivity.class);
                    intentRecent.putExtra("type", "recent");
                    startActivity(intentRecent);
                } else {
                    Intent intentRecent = new Intent(getActivity(), FavouritesActivity.class);
                    intentRecent.putExtra("type", "recent");
                    IntentLauncher.launch(getActivity(), intentRecent, true, false);
                }
            }
        });

        viewAllText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The "view all" link passes the fixed label "Most Downloaded" as cat_name to the
                // most-downloaded screen.
                Intent intentMostDownloaded = new Intent(getActivity(), MostDownloadedWallpaperActivity.class);
                intentMostDownloaded.putExtra("cat_name", "Most Downloaded");
                IntentLauncher.launch(getActivity(), intentMostDownloaded, true, false);
            }
        });

        // Ad rows span the full grid width
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A position outside the current list, for example during a list swap, throws
                // inside get; the catch turns that into a single-column span instead of a crash.
                try {
                    if (wallpaperAdapter != null && wallpaperAdapter.wallpapers.size() > 0) {
                        // With 3 columns, an ad at position 6 takes all 3 spans and so occupies
                        // its own row, while each wallpaper takes 1.
                        return wallpaperAdapter.wallpapers.get(position).isAd() ? 3 : 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 1;
            }
        });


        return view;
    }


    /**
     * Entry point for data: does nothing if the view has not been created yet, because
     * wallpaperList is only set in onCreateView. Otherwise it builds a fresh adapter around the
     * given list and then merges ads into it.
     */
    public void showWallpapers(ArrayList<Wallpaper_PKG> wallpaper_list) {
        if (wallpaperList == null) {
            return;
        }
        wallpaperAdapter = new WallpaperAdapter(getActivity(), wallpaper_list);
        wallpaperList.setAdapter(wallpaperAdapter);

        // If native ads are already available they are merged at once; otherwise a listener
        // registered with the application calls refreshAdItems when it fires.
        if (BlackWallpaperApplication.hasNativeAds()) {
            refreshAdItems();
        } else {

            BlackWallpaperApplication.addListener(new Listener() {
                @Override
                public void onEvent(int i) {
                    refreshAdItems();
                }
            });
        }

    }

    /**
     * Merges ads into the adapter's current list. It returns early when there is no adapter or the
     * list is null or empty, so an empty grid never receives ad entries.
     */
    public final void refreshAdItems() {
        if (wallpaperAdapter == null)
            return;
        if (wallpaperAdapter.wallpapers == null || wallpaperAdapter.wallpapers.size() <= 0)
            return;

        // Works on a copy and then installs a new list, so the adapter's list is switched by one
        // assignment rather than changed in place while it is being displayed.
        ArrayList<Wallpaper_PKG> tempList = new ArrayList<Wallpaper_PKG>(wallpaperAdapter.wallpapers);
        BlackWallpaperApplication.insertAdsIntoList(tempList);

        wallpaperAdapter.wallpapers = new ArrayList<Wallpaper_PKG>(tempList);
        // A full data-set change is signalled because inserted ads shift item positions throughout
        // the list.
        wallpaperAdapter.notifyDataSetChanged();
    }


    /**
     * Binds category items into rows that show a thumbnail and the category name; tapping a row
     * opens that category.
     */
    public class TopCategoryAdapter extends RecyclerView.Adapter {
        public ArrayList<Wallpaper_PKG> wallpapers;

        public TopCategoryAdapter(Context context, ArrayList<Wallpaper_PKG> list) {
            wallpapers = list;
        }

        @Override
        public int getItemCount() {
            return wallpapers.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TopCategoryViewHolder viewHolder = (TopCategoryViewHolder) holder;
            Wallpaper_PKG pkg = wallpapers.get(position);
            // The bound item is stored as the view's tag because the click listener is created
            // once per holder and must read whichever item the holder currently shows.
            viewHolder.itemView.setTag(pkg);
            String thumbImg = pkg.getThumb_Img();
            String category = pkg.getCategory();
            viewHolder.categoryTitle.setText(category);
            Glide.with(getActivity())
                    .load(thumbImg)
                    .placeholder(R.color.placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.thumbnail);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_top_category, parent, false);
            return new TopCategoryViewHolder(view);
        }

        public class TopCategoryViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView categoryTitle;

            public TopCategoryViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.imv_wallpaper);
                categoryTitle = view.findViewById(R.id.tv_tittle);
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Wallpaper_PKG pkg = (Wallpaper_PKG) view.getTag();
                        Intent intent = new Intent(getActivity(), ShowWallpaperCategoryWiseActivity.class);
                        intent.putExtra("cat_name", pkg.getCategory());
                        IntentLauncher.launch(getActivity(), intent, true, false);
                    }
                });
            }
        }
    }


    /**
     * Binds a horizontal strip of thumbnails; tapping one opens the detail screen with that item's
     * full image and category.
     */
    public class EditorChoiceAdapter extends RecyclerView.Adapter {
        public ArrayList<Wallpaper_PKG> wallpapers;

        public EditorChoiceAdapter(Context context, ArrayList<Wallpaper_PKG> list) {
            wallpapers = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper_editor_choice, parent, false);
            return new EditorChoiceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EditorChoiceViewHolder viewHolder = (EditorChoiceViewHolder) holder;
            // Tagging the item on each bind lets the listener set once in the holder constructor
            // open the item currently displayed.
            viewHolder.itemView.setTag(wallpapers.get(position));
            Wallpaper_PKG wallpaper_pkg = wallpapers.get(position);
            String thumbImg = wallpaper_pkg.getThumb_Img();
            String category = wallpaper_pkg.getCategory();

            Glide.with(getActivity())
                    .load(thumbImg)
                    .placeholder(R.color.placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.thumbnail);

        }

        @Override
        public int getItemCount() {
            return wallpapers.size();
        }

        public class EditorChoiceViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            // Enclosing fragment, for click listeners declared outside this class
            final HomeFragment homeFragment = HomeFragment.this;

            public EditorChoiceViewHolder(View view) {
                super(view);

                thumbnail = view.findViewById(R.id.imv_wallpaper);
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Wallpaper_PKG pkg = (Wallpaper_PKG) view.getTag();
                        Intent intent = new Intent(getActivity(), WallpaperDetailActivity.class);
                        intent.putExtra("full_image_url", pkg.getFull_Img());
                        intent.putExtra("category", pkg.getCategory());
                        IntentLauncher.launch(getActivity(), intent, true, false);
                    }
                });
            }
        }
    }

    /**
     * Adapter for the main grid. Its wallpapers list may mix real wallpapers with ad entries
     * inserted by refreshAdItems, and getItemViewType tells the two apart.
     */
    public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Public so that refreshAdItems can replace it and the span lookup can read it.
         */
        public ArrayList<Wallpaper_PKG> wallpapers;

        public final Context context;

        public WallpaperAdapter(Context context, ArrayList<Wallpaper_PKG> list) {
            wallpapers = list;
            this.context = context;
        }


        @Override
        public int getItemViewType(int position) {
            if (wallpapers.get(position).isAd()) {
                if (wallpapers.get(position).getAdType() == BlackWallpaperApplication.adTypeFacebook) {
                    return 888;
                } else {
                    return 999;
                }

            } else {
                return 0;
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only view type 999 gets the native ad layout; every other type, including 888,
            // inflates the wallpaper item layout.
            if (viewType == 999) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.google_native_ad, parent, false);
                return new NativeAdViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_wallpaper, parent, false);
                return new WallpaperViewHolder(v);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Wallpaper_PKG pkg = wallpapers.get(position);
            // Binding depends on the holder's class rather than on the view type, so an ad entry
            // bound into a WallpaperViewHolder is loaded as a thumbnail.
            if (holder instanceof WallpaperViewHolder) {
                WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;
                Glide.with(context)
                        .load(pkg.getThumb_Img())
                        .placeholder(R.color.placeholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(viewHolder.thumbnail);
                //Set click to image
                viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPreferences appPreferences = AppPreferences.getInstance(getActivity());
                        // Same shared counter as the header banners: missing or empty becomes "1",
                        // otherwise the value plus one.
                        String value = appPreferences.preferences.getString("count", null);
                        String valueAdd;
                        if (TextUtils.isEmpty(value)) {
                            valueAdd = String.valueOf(1);
                        } else {
                            valueAdd = String.valueOf((Integer.parseInt(value)) + 1);
                        }
                        SharedPreferences.Editor editor = appPreferences.preferences.edit();
                        editor.putString("count", valueAdd);
                        editor.commit();

                        Intent intent = new Intent(getActivity(), WallpaperDetailActivity.class);
                        intent.putExtra("full_image_url", pkg.getFull_Img());
                        intent.putExtra("category", pkg.getCategory());
                        IntentLauncher.launch(getActivity(), intent, true, false);
                    }
                });

            } else if (holder instanceof NativeAdViewHolder) {
                NativeAdViewHolder adViewHolder = (NativeAdViewHolder) holder;
                adViewHolder.bind(pkg);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, although the other adapter methods read the list
            // without this check.
            return wallpapers == null ? 0 : wallpapers.size();
        }

        public class WallpaperViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public WallpaperViewHolder(View view) {
                super(view);

                thumbnail = view.findViewById(R.id.imv_wallpaper);
            }
        }
    }
}
