/*
 * Shows the user's saved live wallpapers as a three-column grid of preview images, or an
 * empty-state text when none are saved. onCreateView reads the list from WallpaperDatabase once
 * and hands that same list to VideoAdapter. Each cell builds its preview and video URLs from one
 * base address, loads the preview through Glide, and on tap passes both URLs to a
 * VideoClickListener, which opens the video detail screen. A new store and list are made each time
 * the view is recreated.
 */
package app.favourites;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ApiHelper;
import app.common.AppPreferences;

import image.ImageOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;
import com.lorratec.app.space.blackwalls.R;

import java.util.ArrayList;

import wallpaper.LiveWallpaper;
import wallpaper.WallpaperDatabase;

public class FavouriteVideosFragment extends Fragment {

    public RecyclerView recyclerView;
    public WallpaperDatabase favouriteStore;
    public ArrayList<LiveWallpaper> videos;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_favourites, container, false);
        // The store uses the hosting activity as its context and is rebuilt on every view
        // creation.
        favouriteStore = new WallpaperDatabase(getActivity());
        recyclerView = view.findViewById(R.id.rcv_Favourite_data);
        // The grid's own size does not depend on how many favourites it holds, so RecyclerView can
        // skip re-measuring on item changes.
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        TextView no_data = view.findViewById(R.id.tv_empty_data);

        // Read once: favourites added or removed later only appear after the view is recreated.
        videos = favouriteStore.getLiveWallpapers();

        // With an empty list no adapter is set, so the grid stays blank and only the empty-state
        // text shows.
        if (videos.size() > 0) {
            VideoAdapter adapter = new VideoAdapter(videos);
            recyclerView.setAdapter(adapter);
            no_data.setVisibility(View.GONE);
        } else {
            no_data.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
        // Enclosing fragment, used by the click listener to reach its activity
        final FavouriteVideosFragment fragment = FavouriteVideosFragment.this;
        public ArrayList<LiveWallpaper> items;

        public VideoAdapter(ArrayList<LiveWallpaper> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            // The row's view carries the item it currently shows; each rebind of a recycled view
            // replaces it.
            holder.itemView.setTag(items.get(position));
            LiveWallpaper item = items.get(position);
            // Both the preview name and the video path are appended to this same base.
            String imageUrlBase = "https://cdn.example/wallpapers/Video/";
            // A non-blank url_video_base preference replaces the built-in base, but only while the
            // application instance exists.
            if (BlackWallpaperApplication.instance != null) {
                // A null default covers a missing key, so that case goes through the same isBlank
                // check as a stored value.
                String urlServer = AppPreferences.getInstance(BlackWallpaperApplication.instance).preferences.getString("url_video_base", null);
                if (!ApiHelper.isBlank(urlServer))
                    imageUrlBase = urlServer;
            }
            String imageUrl = item.name;
            String videoUrl = item.video;
            // Plain concatenation, so the base must end with its own separator: base "B/" with
            // name "a.jpg" gives "B/a.jpg", and the video URL is "B/" plus item.video.
            String fullImageUrl = imageUrlBase + imageUrl;
            String fullVideoUrl = imageUrlBase + videoUrl;

            // Until the preview loads, the cell shows the placeholder colour.
            RequestBuilder<Drawable> request = Glide.with(getActivity())
                    .load(fullImageUrl)
                    .placeholder(R.color.placeholder);
            request.transition(ImageOptions.defaults());
            request.into(holder.imageView);
            // A new listener per bind captures this row's URLs, replacing the one a recycled view
            // held for its previous item.
            holder.imageView.setOnClickListener(new VideoClickListener(this, fullImageUrl, fullVideoUrl));
        }

        @Override
        public VideoAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_wallpaper, parent, false);
            return new VideoViewHolder(view);
        }
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public VideoViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imv_wallpaper);
                // The shared item_wallpaper layout also backs the still-wallpaper grid, whose
                // holder never touches this icon, so video cells must turn it on themselves.
                ImageView playButton = itemView.findViewById(R.id.imv_play);
                playButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
