/*
 * Parses the four stored responses into lists, folds the random list into one entry per category,
 * and caches each non-empty response in preferences. It then hands the lists to the main thread
 * through the pager. There the activity's shared lists are refilled in place, and fillTabs binds
 * adapters on each fragment whose views already exist. Live and AI tabs either react to native ads
 * now or register a listener for when they are ready.
 */
package ads;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;
import com.lorratec.app.space.blackwalls.Package.VideoWallpaper_PKG;
import com.lorratec.app.space.blackwalls.Package.Wallpaper_PKG;
import com.lorratec.app.space.blackwalls.UI.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.common.AppPreferences;
import app.favourites.AdsReadyListener;
import app.favourites.AiRefreshListener;
import app.favourites.AiWallpaperFragment;
import app.favourites.CategoryFragment;
import app.favourites.HomeFragment;
import app.favourites.WallpaperHomeFragment;

/**
 * End of the home load chain. Off the main thread it parses the four responses held by the
 * activity (random, live, most downloaded, editor choice) and stores each one that parsed under
 * the key the screens read back; then, on the main thread, it fills the tabs: Trending (random)
 * and Popular (most downloaded) grids, the editor-choice strip and AI tab (editor choice), the
 * Live tab, and the top-category strip and Category tab (one entry a category of the random list).
 * A missing or broken response leaves its list empty.
 */
public class HomeDataLoadRunnable implements Runnable {
    public final HomeActivity activity;

    public HomeDataLoadRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // liveResponse holds the random-wallpaper answer kept by HomeResultCallback; the live list
        // comes from liveWallpaperResponse.
        final ArrayList<Wallpaper_PKG> trending = parseWallpapers(activity.liveResponse);
        final ArrayList<VideoWallpaper_PKG> live = parseLiveWallpapers(activity.liveWallpaperResponse);
        final ArrayList<Wallpaper_PKG> mostDownload = parseWallpapers(activity.mostDownloadResponse);
        final ArrayList<Wallpaper_PKG> editorChoice = parseWallpapers(activity.editorChoiceResponse);

        // The first wallpaper of a category gives its cover; the category keeps up to four images.
        LinkedHashMap<String, Wallpaper_PKG> categories = new LinkedHashMap<>();
        // LinkedHashMap keeps first-seen order. For example, Space A, Car B, Space C gives Space
        // with cover A and thumbs A and C, then Car with cover B.
        for (Wallpaper_PKG wallpaper : trending) {
            Wallpaper_PKG category = categories.get(wallpaper.getCategory());
            if (category == null) {
                category = new Wallpaper_PKG(wallpaper.getFull_Img(), wallpaper.getThumb_Img(), wallpaper.getCategory());
                categories.put(wallpaper.getCategory(), category);
            }
            category.addCatImgs(wallpaper.getCategory(), wallpaper.getThumb_Img());
        }
        // Copied to a list now, so the main-thread runnable does not touch the map.
        final ArrayList<Wallpaper_PKG> categoryList = new ArrayList<>(categories.values());

        SharedPreferences.Editor editor = AppPreferences.getInstance(activity).preferences.edit();
        // Only a response that parsed to at least one item replaces the cached copy, so an empty
        // or failed load keeps the previous one.
        if (trending.size() > 0) editor.putString("response", activity.liveResponse);
        if (live.size() > 0) editor.putString("response_live", activity.liveWallpaperResponse);
        if (mostDownload.size() > 0) editor.putString("most_download_wallpaper", activity.mostDownloadResponse);
        if (editorChoice.size() > 0) editor.putString("editor_choice_wallpaper", activity.editorChoiceResponse);
        // commit blocks, which this off-main-thread runnable can afford; all four keys are written
        // together.
        editor.commit();

        // Posted on the pager so it runs after the pager's first layout has made the tab views.
        activity.viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Lists are cleared and refilled rather than replaced, so anything already holding
                // these list objects sees the new items.
                activity.trendingWallpapers.clear();
                activity.trendingWallpapers.addAll(trending);
                activity.liveWallpapers.clear();
                activity.liveWallpapers.addAll(live);
                activity.mostDownloadWallpapers.clear();
                activity.mostDownloadWallpapers.addAll(mostDownload);
                activity.editorChoiceWallpapers.clear();
                activity.editorChoiceWallpapers.addAll(editorChoice);
                // The AI tab shows the editor-choice items, as a separate list that its own
                // shuffling can reorder.
                activity.aiWallpapers.clear();
                activity.aiWallpapers.addAll(editorChoice);
                activity.categoryWallpapers.clear();
                activity.categoryWallpapers.addAll(categoryList);
                activity.progressBar.setVisibility(View.GONE);
                // Runs after the lists are filled, because the adapters below take the activity's
                // lists.
                fillTabs();
            }
        });
    }

    /**
     * Binds adapters on the main thread. Each fragment is skipped while its view field is still
     * null, so a tab whose view is not created yet is not bound here.
     */
    public final void fillTabs() {
        activity.trendingFragment.showWallpapers(activity.trendingWallpapers);
        activity.popularFragment.showWallpapers(activity.mostDownloadWallpapers);

        HomeFragment home = activity.trendingFragment;
        // editorList is used as the sign that this fragment's view exists; categoryList is set
        // alongside it.
        if (home.editorList != null) {
            home.editorList.setAdapter(home.new EditorChoiceAdapter(activity, activity.editorChoiceWallpapers));
            home.categoryList.setAdapter(home.new TopCategoryAdapter(activity, activity.categoryWallpapers));
        }

        WallpaperHomeFragment liveFragment = activity.liveWallpaperFragment;
        if (liveFragment.recyclerView != null) {
            liveFragment.adapter = liveFragment.new WallpaperAdapter(activity, activity.liveWallpapers);
            liveFragment.recyclerView.setAdapter(liveFragment.adapter);
            // With native ads already available the ad slots are placed now; otherwise
            // AdsReadyListener waits for them.
            if (BlackWallpaperApplication.hasNativeAds()) {
                liveFragment.refreshAdPositions();
            } else {
                BlackWallpaperApplication.addListener(new AdsReadyListener(liveFragment));
            }
        }

        AiWallpaperFragment aiFragment = activity.aiWallpaperFragment;
        if (aiFragment.recyclerView != null) {
            aiFragment.adapter = aiFragment.new AiWallpaperAdapter(activity, activity.aiWallpapers);
            aiFragment.recyclerView.setAdapter(aiFragment.adapter);
            if (BlackWallpaperApplication.hasNativeAds()) {
                // Shuffles at once when ads are ready; otherwise AiRefreshListener is registered
                // to do it later.
                aiFragment.shuffleWallpapers();
            } else {
                BlackWallpaperApplication.addListener(new AiRefreshListener(aiFragment));
            }
        }

        CategoryFragment categoryFragment = activity.categoryFragment;
        if (categoryFragment.categoryList != null) {
            // The Category tab and the top-category strip both use categoryWallpapers, one entry
            // for each category.
            categoryFragment.categoryList.setAdapter(categoryFragment.new CategoryAdapter(activity.categoryWallpapers));
        }
    }

    /**
     * Reads {"list":[{"full_img","thumb_img","cat_name"}, ...]}.
     */
    public static ArrayList<Wallpaper_PKG> parseWallpapers(String response) {
        // The result is never null, so callers can take size() and iterate without checks.
        ArrayList<Wallpaper_PKG> list = new ArrayList<>();
        // Null or empty input returns the empty list without logging.
        if (TextUtils.isEmpty(response)) return list;
        // One try covers the whole loop, so a bad item ends parsing. If item 3 lacks cat_name,
        // items 0 to 2 are returned.
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                list.add(new Wallpaper_PKG(object.getString("full_img"), object.getString("thumb_img"), object.getString("cat_name")));
            }
        } catch (Exception e) {
            // Parse errors are only logged; the caller sees a shorter or empty list.
            Log.e("HomeDataLoad", "parse: " + e);
        }
        return list;
    }

    /**
     * Reads {"list":[{"video_path","thumb_img"}, ...]}.
     */
    public static ArrayList<VideoWallpaper_PKG> parseLiveWallpapers(String response) {
        ArrayList<VideoWallpaper_PKG> list = new ArrayList<>();
        // Null or empty input gives an empty list, so the Live tab shows nothing.
        if (TextUtils.isEmpty(response)) return list;
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // A missing video_path or thumb_img stops the loop, keeping the items read before
                // it.
                list.add(new VideoWallpaper_PKG(object.getString("video_path"), object.getString("thumb_img")));
            }
        } catch (Exception e) {
            Log.e("HomeDataLoad", "parse live: " + e);
        }
        return list;
    }
}
