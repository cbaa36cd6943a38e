/*
 * Shows wallpapers in a three-column grid in which ad entries span a whole row, and a tap on a
 * wallpaper opens its detail screen. The span lookup and shuffleWallpapers both read the inner
 * adapter's wallpapers list, so each returns quietly when the adapter is null. shuffleWallpapers
 * passes a copy of the list through BlackWallpaperApplication.insertAdsIntoList and hands the
 * result to update, which copies it again and redraws every row. Each tap raises a stored "count"
 * string preference before WallpaperDetailActivity starts.
 */
package app.favourites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppPreferences;
import app.common.IntentLauncher;
import app.common.NativeAdViewHolder;

import image.ImageOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;
import com.lorratec.app.space.blackwalls.Package.Wallpaper_PKG;
import com.lorratec.app.space.blackwalls.R;
import com.lorratec.app.space.blackwalls.UI.WallpaperDetailActivity;

import java.util.ArrayList;

public class AiWallpaperFragment extends Fragment {
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public AiWallpaperAdapter adapter;

    /**
     * Works on a copy, so insertAdsIntoList never edits the list the adapter is showing; no
     * adapter, a null list or an empty list leaves the grid unchanged.
     */
    public final void shuffleWallpapers() {
        if (adapter == null) return;
        if (adapter.wallpapers == null) return;
        if (adapter.wallpapers.size() > 0) {
            ArrayList<Wallpaper_PKG> shuffledWallpapers = new ArrayList<>(adapter.wallpapers);
            BlackWallpaperApplication.insertAdsIntoList(shuffledWallpapers);
            adapter.update(shuffledWallpapers);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_home_ai_wallpaper, container, false);
        recyclerView = rootView.findViewById(R.id.rcv_ai_wallpaper);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // Ads take all 3 spans and wallpapers take 1. With an ad at position 6, positions 0 to 5
        // form two rows of three, the ad fills the next row alone, and wallpapers continue after
        // it.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                try {
                    return adapter != null &&
                            adapter.wallpapers.size() > 0 &&
                            adapter.wallpapers.get(position).isAd() ? 3 : 1;
                } catch (Exception e) {
                    // An out-of-range position or a null list ends up here and falls back to one
                    // span, so the layout pass does not fail.
                    e.printStackTrace();
                    return 1;
                }
            }
        });
        return rootView;
    }

    public class AiWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<Wallpaper_PKG> wallpapers;
        public final Context context;


        public AiWallpaperAdapter(Context context, ArrayList<Wallpaper_PKG> wallpapers) {
            this.wallpapers = wallpapers;
            this.context = context;
        }

        /**
         * Copies the given list so that later edits by the caller do not reach the adapter, then
         * redraws every row because any position may have moved.
         */
        public void update(ArrayList<Wallpaper_PKG> wallpapers) {
            this.wallpapers = new ArrayList<>(wallpapers);
            notifyDataSetChanged();
        }

        /**
         * Returns 0 for wallpapers, 888 for ads whose type is adTypeFacebook and 999 for any other
         * ad. These codes must match the checks in onCreateViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            return wallpapers.get(position).isAd() ?
                    (wallpapers.get(position).getAdType() == BlackWallpaperApplication.adTypeFacebook ? 888 : 999) : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only 999 gets the native ad layout; 0 and 888 both fall through to the wallpaper
            // tile and ImageViewHolder.
            if (viewType == 999) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.google_native_ad, parent, false);
                return new NativeAdViewHolder(v);
            }
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false);
            return new ImageViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Wallpaper_PKG wallpaper = wallpapers.get(position);

            if (holder instanceof ImageViewHolder) {
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                RequestBuilder<Drawable> request = Glide.with(context)
                        .load(wallpaper.getThumb_Img())
                        .placeholder(R.color.placeholder);
                request.transition(ImageOptions.create());
                request.into(imageViewHolder.thumbImage);
                // The listener captures this position's wallpaper, so a recycled holder gets a new
                // listener on every bind.
                imageViewHolder.thumbImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AppPreferences pref = AppPreferences.getInstance(getActivity());
                        // The counter is stored as a string. Null or empty starts it at "1";
                        // otherwise the value is parsed and raised, so "4" becomes "5". A stored
                        // value that is not a number makes Integer.parseInt throw.
                        String previousCount = pref.preferences.getString("count", null);
                        String newCount = (TextUtils.isEmpty(previousCount)) ? "1" : String.valueOf((Integer.parseInt(previousCount) + 1));
                        SharedPreferences.Editor editor = pref.preferences.edit();
                        editor.putString("count", newCount);
                        // commit writes synchronously, so the new count is saved before the next
                        // screen is launched.
                        editor.commit();

                        Intent intent = new Intent(getActivity(), WallpaperDetailActivity.class);
                        intent.putExtra("full_image_url", wallpaper.getFull_Img());
                        intent.putExtra("category", wallpaper.getCategory());
                        IntentLauncher.launch(getActivity(), intent, true, false);
                    }
                });
            } else if (holder instanceof NativeAdViewHolder) {
                final NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
                getActivity();
                nativeAdViewHolder.bind(wallpaper);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the grid can be shown before any data is set.
            return (wallpapers == null) ? 0 : wallpapers.size();
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbImage;

            public ImageViewHolder(View itemView) {
                super(itemView);
                thumbImage =  itemView.findViewById(R.id.imv_wallpaper);
            }
        }
    }
}
