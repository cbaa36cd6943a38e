/*
 * Shows the wallpapers returned by WallpaperDatabase.getRecentWallpapers in a three-column grid,
 * or the empty-data text when there are none. onCreateView opens the database, reads the list once
 * and hands it to FavouriteAdapter. At bind time the adapter loads each thumbnail with Glide and
 * attaches a FavouriteClickListener carrying the wallpaper's name as its image URL, plus its
 * category. The list is read only when the view is created, and nothing here reloads it
 * afterwards.
 */
package app.favourites;

import android.content.Context;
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

public class FavouritesFragment extends Fragment {

    public RecyclerView recyclerView;
    public WallpaperDatabase database;

    /**
     * Snapshot taken in onCreateView; the adapter is given this same list object, not a copy.
     */
    public ArrayList<Wallpaper> items;


    public FavouritesFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_home_favourites, container, false);

        database = new WallpaperDatabase(getActivity());

        recyclerView = view.findViewById(R.id.rcv_Favourite_data);
        recyclerView.setHasFixedSize(true);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mGridLayoutManager);

        TextView nodata = view.findViewById(R.id.tv_empty_data);

        items = database.getRecentWallpapers();

        // With an empty list no adapter is set at all, so the grid stays blank and only the
        // empty-data text is visible.
        if (items.size() > 0) {
            FavouriteAdapter mAdapter = new FavouriteAdapter(getActivity(), items);
            recyclerView.setAdapter(mAdapter);

            nodata.setVisibility(View.GONE);

        } else {
            nodata.setVisibility(View.VISIBLE);
        }

        return view;
    }


    /**
     * Binds each Wallpaper in the given list to an item_wallpaper cell, in list order.
     */
    public class FavouriteAdapter extends RecyclerView.Adapter {

        public ArrayList<Wallpaper> items;

        // Fragment that owns this adapter; read by FavouriteClickListener.
        final FavouritesFragment fragment = FavouritesFragment.this;

        public FavouriteAdapter(Context context, ArrayList<Wallpaper> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FavouriteViewHolder viewHolder = (FavouriteViewHolder) holder;
            // The cell view carries the Wallpaper it currently shows as its tag.
            viewHolder.itemView.setTag(items.get(position));
            Wallpaper currentItem = items.get(position);
            // The name field is used directly as the URL Glide loads and as the image URL passed
            // on to the detail screen, so it must hold a full loadable address.
            String currentThumb = currentItem.name;
            String currentCategory = currentItem.category;

            // Glide is tied to the hosting activity, so pending loads follow that activity's
            // lifecycle; the placeholder colour shows until the image arrives.
            RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).load(currentThumb).placeholder(R.color.placeholder);
            requestBuilder.transition(ImageOptions.create());
            requestBuilder.into(viewHolder.thumbnail);

            // A new listener is created on every bind, so a recycled cell always opens the
            // wallpaper it is showing now, not the one it was first created for.
            viewHolder.thumbnail.setOnClickListener(new FavouriteClickListener(this, currentThumb, currentCategory));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false);
            return new FavouriteViewHolder(itemView);
        }


        public class FavouriteViewHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;

            public FavouriteViewHolder(View v) {
                super(v);

                thumbnail = (ImageView) v.findViewById(R.id.imv_wallpaper);
            }
        }
    }
}
