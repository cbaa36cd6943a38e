/*
 * Shows video wallpapers in a three-column grid with native ads mixed in as full-width rows.
 * refreshAdPositions, called by AdsReadyListener once ads are ready, copies the adapter's items,
 * inserts ad entries at fixed slots, swaps the result into the adapter and redraws. The span
 * lookup set in onCreateView and the adapter's view types both key off each item's isAd flag, so
 * an ad item fills a whole row and, unless its type is adTypeFacebook, gets the native-ad layout.
 * Tapping a wallpaper opens VideoActivity with the tapped item as the "pkg" extra.
 */
package app.favourites;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.IntentLauncher;
import app.common.NativeAdViewHolder;

import image.ImageOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;
import com.lorratec.app.space.blackwalls.Package.VideoWallpaper_PKG;
import com.lorratec.app.space.blackwalls.R;
import com.lorratec.app.space.blackwalls.UI.VideoActivity;

import java.util.ArrayList;

public class WallpaperHomeFragment extends Fragment {

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    /**
     * Read by both refreshAdPositions and the span lookup; until it is set, refresh does nothing
     * and every cell spans one column.
     */
    public WallpaperAdapter adapter;

    public WallpaperHomeFragment() {
    }


    /**
     * Returns at once unless an adapter with at least one item exists. Ad entries are inserted
     * only when the application instance exists, its adType is adTypeAdmob and at least one native
     * ad is loaded; otherwise the adapter still receives a fresh copy of its own list and a full
     * redraw.
     */
    public final void refreshAdPositions() {

        if (adapter == null || adapter.items == null || adapter.items.size() <= 0)
            return;

        // Inserts go into this copy, so the adapter keeps serving its old list until the swap at
        // the end of the method.
        ArrayList<VideoWallpaper_PKG> mItems = new ArrayList<>(adapter.items);

        // Ad position..
        if (BlackWallpaperApplication.instance != null && BlackWallpaperApplication.instance.adType == BlackWallpaperApplication.adTypeAdmob) {

            int adPosIdx = 0;

            if (BlackWallpaperApplication.instance.nativeAds != null) {
                if (BlackWallpaperApplication.instance.nativeAds.size() > 0) {

                    Log.i("AdPosition", "Total Values :" + mItems.size());

                    // Insert a native ad after every 12 wallpapers, cycling through the loaded ads.
                    for (int i = 0; i < 100; i++) {

                        // Slots 12, 25, 38 and so on leave twelve items between ads, because each
                        // insert shifts later items by one. With 30 wallpapers: 30 > 12 inserts at
                        // 12 (size 31), 31 > 25 inserts at 25 (size 32), 32 > 38 fails, giving ads
                        // at 12 and 25. The strict greater-than keeps an ad from landing last, so
                        // exactly 12 wallpapers get no ad, and the loop bound allows at most 100
                        // ads.
                        if (mItems.size() > ((i * 13) + 12)) {

                            VideoWallpaper_PKG pkg = new VideoWallpaper_PKG();
                            pkg.setAd(true);

                            pkg.setAdType(BlackWallpaperApplication.instance.adType);

                            Log.i("AdPosition", "AdmobAd Setup Count :" + adPosIdx);

                            // With two loaded ads the index runs 0 then 1; at 2 it is out of
                            // range, so ad 0 is used and the next index is set to 1, giving ad0,
                            // ad1, ad0, ad1 and so on.
                            if (BlackWallpaperApplication.instance.nativeAds.size() > (adPosIdx)) {
                                pkg.nativeAd = BlackWallpaperApplication.instance.nativeAds.get(adPosIdx);
                                adPosIdx = adPosIdx + 1;

                            } else {
                                pkg.nativeAd = BlackWallpaperApplication.instance.nativeAds.get(0);
                                adPosIdx = 1;
                            }

                            mItems.add((i * 13) + (12), pkg);

                            Log.i("AdPosition", "Set Ad Position :" + ((i * 13) + (12)));

                        }
                    }

                    Log.i("AdPosition", "Total Values ::::" + mItems.size());

                    for (int i = 0; i < mItems.size(); i++) {

                        Log.i("AdPosition", "Ad Position : " + i + " :: " + mItems.get(i).isAd());
                    }

                }
            }
        }

        // The new list is assigned before notifyDataSetChanged, so the redraw, the view types and
        // the span lookup all read the list with ads in it.
        adapter.items = new ArrayList<>(mItems);
        adapter.notifyDataSetChanged();


    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerView = view.findViewById(R.id.rv_wallpaper);
        recyclerView.setHasFixedSize(true);

        // Three columns; the span lookup below returns 3 for ad rows to match this count.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);

        RelativeLayout bannerDouble = view.findViewById(R.id.banner_double);
        bannerDouble.setVisibility(View.GONE);

        // Ads take the full row, wallpapers one column each.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Any failure, such as a position past the end of the list, falls back to one
                // column rather than breaking layout; with no adapter or an empty list every cell
                // also spans one.
                try {
                    if (adapter != null && adapter.items.size() > 0) {
                        if (adapter.items.get(position).isAd())
                            return 3;
                    }
                    return 1;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 1;
                }
            }
        });


        return view;
    }

    public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Replaced wholesale by refreshAdPositions, so other code should not keep a reference to
         * an earlier list.
         */
        public ArrayList<VideoWallpaper_PKG> items;
        public final Context context;

        public WallpaperAdapter(Context context, ArrayList<VideoWallpaper_PKG> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the grid shows nothing instead of failing.
            return (null != items ? items.size() : 0);
        }

        @Override
        public int getItemViewType(int position) {

            if (items.get(position).isAd()) {
                if (items.get(position).getAdType() == BlackWallpaperApplication.adTypeFacebook) {
                    return 888;
                } else {
                    return 999;
                }

            } else {
                return 0;
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            VideoWallpaper_PKG item = items.get(position);

            // The branch is chosen by the holder's class, which onCreateViewHolder fixed from the
            // view type.
            if (holder instanceof ThumbViewHolder) {

                ThumbViewHolder viewHolder = (ThumbViewHolder) holder;
                viewHolder.itemView.setTag(item);

                Log.e("LiveWallpaperThumb: ", item.getThumb_Img() + "");

                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(item.getThumb_Img()).placeholder(R.color.placeholder);
                requestBuilder.transition(ImageOptions.create());
                requestBuilder.into(viewHolder.thumbnail);


                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is read back from the tag set during binding, so a recycled
                        // view opens whatever it was last bound to.
                        VideoWallpaper_PKG item = (VideoWallpaper_PKG) v.getTag();

                        Intent i = new Intent(getActivity(), VideoActivity.class);
                        i.putExtra("pkg", item);
                        IntentLauncher.launch(getActivity(), i, true, false);
                    }
                });

            } else if (holder instanceof NativeAdViewHolder) {

                final NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
                // item.nativeAd is cast to the Mobile Ads NativeAd; when there is no ad object,
                // setNativeAd is skipped.
                if (item != null) {
                    NativeAd nativeAd = (NativeAd) item.nativeAd;
                    if (nativeAd != null) {
                        adHolder.adView.setNativeAd(nativeAd);
                    }
                }


            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder;

            if (viewType == 999) {

                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.google_native_ad, parent, false);

                holder = new NativeAdViewHolder(v);

            } else {

                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false);

                holder = new ThumbViewHolder(itemView);

            }
            return holder;
        }

        public class ThumbViewHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;

            public ThumbViewHolder(View v) {
                super(v);

                // The play overlay is shown on every wallpaper cell, since every non-ad item here
                // is a video.
                thumbnail = v.findViewById(R.id.imv_wallpaper);
                ImageView play = v.findViewById(R.id.imv_play);
                play.setVisibility(View.VISIBLE);
            }

        }

    }

}
