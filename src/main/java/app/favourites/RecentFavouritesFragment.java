/*
 * Lists recently set live wallpapers from the Recent_Set_Live_Wallpaper table in a three-column
 * grid with a play icon on each cell, or shows the empty-data text when the table has no rows.
 * onCreateView copies every row into a LiveWallpaper, closes the cursor and database, then hands
 * the list to RecentAdapter. At bind time the adapter joins each stored file name onto a video
 * base URL, loads the thumbnail with Glide and attaches a RecentVideoClickListener carrying both
 * the image URL and the video URL.
 */
package app.favourites;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

public class RecentFavouritesFragment extends Fragment {

    public RecyclerView recyclerView;
    public WallpaperDatabase database;


    /**
     * Holds the rows read in onCreateView; the adapter is given this same list object.
     */
    public ArrayList<LiveWallpaper> recentItems;


    public RecentFavouritesFragment() {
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

        GridLayoutManager mGridLayoutManager = new GridLayoutManager (getActivity(), 3);
        recyclerView.setLayoutManager(mGridLayoutManager);

        TextView nodata = view.findViewById(R.id.tv_empty_data);

        // The handle is closed right after the rows are copied out, so nothing after the read
        // touches the database.
        SQLiteDatabase db = database.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT  * FROM Recent_Set_Live_Wallpaper", null);
        ArrayList<LiveWallpaper> items = new ArrayList<>();

        // On an empty table moveToFirst finds no row and isAfterLast is already true, so the loop
        // body never runs and the list stays empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            LiveWallpaper item = new LiveWallpaper();

            int id = cursor.getInt(cursor.getColumnIndex("recent_set_live_wallpaper_id"));
            String thumb = cursor.getString(cursor.getColumnIndex("recent_set_live_wallpaper_thumb"));
            String video = cursor.getString(cursor.getColumnIndex("recent_set_live_wallpaper_name"));

            // The thumb column goes into name and the name column into video; both are bare file
            // names that the adapter later appends to the video base URL.
            item.name = thumb;
            item.video = video;

            items.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();

        recentItems = items;

        // With no rows no adapter is set, so the grid stays blank and only the empty-data text is
        // visible.
        if (recentItems.size() > 0) {
            RecentAdapter mAdapter = new RecentAdapter(getActivity(), recentItems);
            recyclerView.setAdapter(mAdapter);

            nodata.setVisibility(View.GONE);

        } else {
            nodata.setVisibility(View.VISIBLE);
        }

        return view;
    }



    /**
     * Binds each LiveWallpaper to an item_wallpaper cell, turning its stored file names into full
     * URLs at bind time.
     */
    public  class RecentAdapter  extends RecyclerView.Adapter {

        public ArrayList<LiveWallpaper> items;

        // Fragment that owns this adapter; read by RecentVideoClickListener.
        final RecentFavouritesFragment fragment = RecentFavouritesFragment.this;

        public RecentAdapter (Context context, ArrayList<LiveWallpaper> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false);
            return new RecentViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            RecentViewHolder viewHolder = (RecentViewHolder) holder;

            // The cell view carries the LiveWallpaper it currently shows as its tag.
            viewHolder.itemView.setTag(items.get(position));

            LiveWallpaper currentItem = items.get(position);
            String currentThumb= currentItem.name;
            String currentVideo= currentItem.video;

            String videoBase = "https://media.example/wallpapers/Video/";
            // A non-blank url_video_base preference replaces the built-in base, but only while the
            // application instance exists.
            if (BlackWallpaperApplication.instance != null) {
                String urlServer = AppPreferences.getInstance(BlackWallpaperApplication.instance).preferences.getString("url_video_base", null);
                if (!ApiHelper.isBlank(urlServer))
                    videoBase = urlServer;
            }
            // Both URLs are the base followed directly by the file name with no separator added: a
            // thumb "a.jpg" with base B becomes B plus "a.jpg", so a base without a trailing slash
            // runs straight into the file name. The preference is read on every bind, so a changed
            // base takes effect as cells are rebound.
            String imageUrl = videoBase + currentThumb;
            String videoUrl = videoBase + currentVideo;

            // The placeholder colour shows until Glide delivers the thumbnail.
            RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).load(imageUrl).placeholder(R.color.placeholder);
            requestBuilder.transition(ImageOptions.create());
            requestBuilder.into(viewHolder.thumbnail);

            // A new listener on every bind, so a recycled cell always plays the video of the item
            // it currently shows.
            viewHolder.thumbnail.setOnClickListener(new RecentVideoClickListener(this, imageUrl, videoUrl));

        }

        @Override
        public int getItemCount() {
            return items.size();
        }



        /**
         * Every entry in this list is a video, so the play overlay is made visible for every cell.
         */
        public class RecentViewHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;

            public RecentViewHolder(View v) {
                super(v);

                thumbnail = (ImageView) v.findViewById(R.id.imv_wallpaper);
                ImageView play = (ImageView) v.findViewById(R.id.imv_play);
                play.setVisibility(View.VISIBLE);
            }

        }

    }

}
