/*
 * Shows the user's saved still wallpapers as a three-column grid, or an empty-state text when none
 * are saved. onCreateView reads the list from WallpaperDatabase once and gives that same list to
 * WallpaperAdapter. Each cell loads the item's image through Glide. On tap, the cell hands the
 * image URL and the item's category to a WallpaperClickListener, which opens the detail screen.
 * The list, store and adapter are rebuilt only when the view is recreated.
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

import image.ImageOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lorratec.app.space.blackwalls.R;

import java.util.ArrayList;

import wallpaper.Wallpaper;
import wallpaper.WallpaperDatabase;

public class FavouriteWallpapersFragment extends Fragment {

    public RecyclerView recyclerView;
    public WallpaperDatabase favouriteStore;
    public ArrayList<Wallpaper> wallpapers;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_favourites, container, false);
        // The store uses the hosting activity as its context and is created anew on each view
        // creation.
        favouriteStore = new WallpaperDatabase(getActivity());
        recyclerView = view.findViewById(R.id.rcv_Favourite_data);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        TextView no_data = view.findViewById(R.id.tv_empty_data);

        // Later changes to the favourites are not reflected until onCreateView runs again.
        wallpapers = favouriteStore.getWallpapers();

        // With no favourites the adapter is never set, leaving only the empty-state text visible.
        if (wallpapers.size() > 0) {
            WallpaperAdapter adapter = new WallpaperAdapter(wallpapers);
            recyclerView.setAdapter(adapter);
            no_data.setVisibility(View.GONE);
        } else {
            no_data.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {
        // Enclosing fragment, used by the click listener to reach its activity
        final FavouriteWallpapersFragment fragment = FavouriteWallpapersFragment.this;
        public ArrayList<Wallpaper> items;

        public WallpaperAdapter(ArrayList<Wallpaper> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(WallpaperViewHolder holder, int position) {
            // The row's view carries the item it currently shows, replaced whenever a recycled
            // view is rebound.
            holder.itemView.setTag(items.get(position));
            Wallpaper item = items.get(position);
            // The stored name is used as the complete image URL, with no base prefix, unlike the
            // video grid.
            String imageUrl = item.name;
            String category = item.category;

            RequestBuilder<Drawable> request = Glide.with(getActivity())
                    .load(imageUrl)
                    .placeholder(R.color.placeholder);
            request.transition(ImageOptions.defaults());
            request.into(holder.imageView);
            // The listener is created per bind so a recycled cell opens its current item, not the
            // one it showed before.
            holder.imageView.setOnClickListener(new WallpaperClickListener(this, imageUrl, category));
        }

        @Override
        public WallpaperAdapter.WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_wallpaper, parent, false);
            return new WallpaperViewHolder(view);
        }

        public class WallpaperViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            /**
             * Uses the same cell layout as the video grid but leaves its play icon as the layout
             * defines it.
             */
            public WallpaperViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imv_wallpaper);
            }
        }
    }
}
