/*
 * Runs a text search for wallpapers against a remote endpoint and shows the results in a
 * three-column grid. Search text comes from the search field, which has a SearchKeyListener
 * attached. When the activity is recreated, the restored text is searched again. searchWallpapers
 * builds the request URL, shows a blocking progress dialog and refills the activity's wallpapers
 * list from the JSON "list" array. A successful, non-empty raw response is also cached in
 * preferences under "search_response". SearchResultsAdapter reads that shared list directly, and
 * each tapped result opens WallpaperDetailActivity.
 */
package com.lorratec.app.space.blackwalls.UI;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lorratec.app.space.blackwalls.Package.Wallpaper_PKG;
import com.lorratec.app.space.blackwalls.R;

import app.common.ApiHelper;
import app.common.AppPreferences;
import app.common.IntentLauncher;

import app.common.ActionCallback;

import ads.SearchCloseListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    public ArrayList<Wallpaper_PKG> wallpapers;
    public EditText searchEditText;
    public TextView errorMessageView;
    public RecyclerView recyclerView;
    public SearchResultsAdapter adapter;


    /**
     * Only set in onCreate, from whether a saved state was passed in.
     */
    public boolean isRestored = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_search_wallpaper);

        instance = this;
        // A non-null state means the activity was recreated. In that case the search runs again
        // with the restored text instead of waiting for a key press.
        if(savedInstanceState!=null)
        {
            isRestored = true;
        }

        wallpapers = new ArrayList<>();
        adapter = new SearchResultsAdapter();

        recyclerView =  findViewById(R.id.rv_wallpaper);
        recyclerView.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        searchEditText = findViewById(R.id.edt_search);
        errorMessageView = findViewById(R.id.tv_error_message);

        searchEditText.setOnKeyListener(new SearchKeyListener(SearchActivity.this));

        ImageView imvCloseBtn =  findViewById(R.id.imv_back);
        imvCloseBtn.setOnClickListener(new SearchCloseListener(SearchActivity.this));

        if(isRestored)
        {
            // Posted, so it runs once the field has its restored text (after onCreate).
            searchEditText.post(new Runnable() {
                @Override
                public void run() {
                    String search_text = searchEditText.getText().toString().trim();
                    searchWallpapers(search_text);
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public static SearchActivity instance;

    public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // The list is created in onCreate before any adapter, so it is not null when this is
            // called.
            return wallpapers.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            SearchResultViewHolder searchHolder = ((SearchResultViewHolder) holder);
            // The item is stored as the row's tag so that the click listener, created once per
            // holder, always reads the item currently bound rather than the one it was first made
            // for.
            searchHolder.itemView.setTag(wallpapers.get(position));
            String thumbImage = wallpapers.get(position).getThumb_Img();

            RequestBuilder<Drawable> requestBuilder = Glide.with(
                    SearchActivity.this).load(thumbImage).placeholder(R.color.placeholder);
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.into(searchHolder.imageView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_wallpaper, parent, false);
            return new SearchResultViewHolder(itemView);
        }

        public class SearchResultViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;

            public SearchResultViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imv_wallpaper);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Search results are built with an empty category, so an empty string is
                        // passed on as the category extra.
                        Wallpaper_PKG wallpaper = (Wallpaper_PKG) v.getTag();

                        Intent intent = new Intent(SearchActivity.this, WallpaperDetailActivity.class);
                        intent.putExtra("full_image_url", wallpaper.getFull_Img());
                        intent.putExtra("category", wallpaper.getCategory());
                        IntentLauncher.launch(SearchActivity.this, intent, true, false);
                    }
                });
            }
        }
    }

    public final void searchWallpapers(String key) {

        String BASE_URL = "https://wallpaper-api.example/BlackWallpaper_J/search_wallpaper.php?text=";
        String dynamicUrl = AppPreferences.getInstance(SearchActivity.this).preferences.getString("url_search_wallpaper", null);
        // If dynamic URL is valid, use it. Otherwise default to static URL.
        if (!ApiHelper.isBlank(dynamicUrl)) {
            BASE_URL = dynamicUrl;
        }

        // The text is URL-encoded first, so a key like "dark sky" is sent as "dark%20sky",
        // followed by "&limit=100".
        final String url = BASE_URL + Uri.encode(key) + "&limit=100";

        // The dialog cannot be dismissed by the user. The answer or the failure closes it.
        final ProgressDialog progressDialog = new ProgressDialog(SearchActivity.this);
        progressDialog.setMessage("Searching...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        ApiHelper.executeApi(SearchActivity.this, url, 1005, new ActionCallback() {
            @Override
            public void onSuccess(String response, int requestId) {
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");

                    // Old results are cleared only once the response has parsed into an array. If
                    // the JSON is bad, the previous results and visibility stay as they were.
                    wallpapers.clear();
                    if(jsonArray.length()==0)
                    {
                        recyclerView.setVisibility(View.GONE);
                        errorMessageView.setVisibility(View.VISIBLE);
                    }
                    else
                    {

                        recyclerView.setVisibility(View.VISIBLE);
                        errorMessageView.setVisibility(View.GONE);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject wallpaperJson = jsonArray.getJSONObject(i);
                            String full_img = wallpaperJson.getString("full_img");
                            String thumb_img = wallpaperJson.getString("thumb_img");
                            // The category is left empty because only image URLs are read from
                            // each search result.
                            Wallpaper_PKG wallpapersBean = new Wallpaper_PKG(full_img, thumb_img, "");
                            wallpapers.add(wallpapersBean);
                        }
                    }


                    // Only responses with at least one wallpaper are saved, so an empty search
                    // does not overwrite the last useful cached response.
                    if (wallpapers != null && wallpapers.size() > 0) {
                        AppPreferences appPreferences = AppPreferences.getInstance(SearchActivity.this);
                        SharedPreferences.Editor editor = appPreferences.preferences.edit();
                        editor.putString("search_response", response);
                        editor.commit();
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Runs even after a parse error. A fresh adapter over the shared list redraws the
                // grid, showing whatever entries were added before the failure.
                adapter = new SearchResultsAdapter();
                recyclerView.setAdapter(adapter);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Object response, int requestId) {
                // On failure only the dialog is closed; the earlier results and view visibility
                // are left unchanged.
                progressDialog.dismiss();
            }
        });

    }
}
