/*
 * Builds the category screen: a one-column list of categories, an optional promotion card and an
 * optional medium-rectangle AdMob banner, with both extras switched on by string values in
 * AppPreferences. onCreateView reads those values once and starts the banner load under
 * HighBannerAdListener. That listener may swap in a second ad unit through the public adContainer
 * and rectBannerAd fields. The promotion card and its install button both call openLink. Tapping a
 * category row raises the shared "count" preference and opens ShowWallpaperCategoryWiseActivity
 * for that category.
 */
package app.favourites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppPreferences;
import app.common.IntentLauncher;

import image.ImageOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorratec.app.space.blackwalls.Common.BlackWallpaperApplication;
import com.lorratec.app.space.blackwalls.Package.Wallpaper_PKG;
import com.lorratec.app.space.blackwalls.R;
import com.lorratec.app.space.blackwalls.UI.ShowWallpaperCategoryWiseActivity;

import java.util.ArrayList;

public class CategoryFragment extends Fragment {

    public RecyclerView categoryList;
    public RelativeLayout customAdLayout;
    public ImageView customAdImage;
    public TextView customAdTitle;
    public Button installButton;
    public LinearLayout rectBannerLayout;
    /**
     * Public so HighBannerAdListener can empty it and insert a replacement AdView after a failed
     * load.
     */
    public FrameLayout adContainer;
    /**
     * HighBannerAdListener destroys this view and replaces it when the first ad unit fails.
     */
    public AdView rectBannerAd;
    public static final int DEFAULT_VALUE=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_category, container, false);

        categoryList =  rootView.findViewById(R.id.rcv_category);
        customAdLayout = rootView.findViewById(R.id.custom_ad);
        customAdImage =  rootView.findViewById(R.id.img_cat);
        customAdTitle =  rootView.findViewById(R.id.tvTitle);
        installButton =  rootView.findViewById(R.id.installBtn);

        RelativeLayout mainLayout =  rootView.findViewById(R.id.rlt_category);

        categoryList.setHasFixedSize(true);
        // One span per row, so each category fills the full width.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        categoryList.setLayoutManager(mLayoutManager);
        AppPreferences pref = AppPreferences.getInstance(getActivity());
        // The four promotion values are read once here; the click listeners below keep the
        // redirect URL as it was read at this point.
        final String isEnabled = pref.preferences.getString("custom_ad_enable", null);
        String title = pref.preferences.getString("custom_ad_title", null);
        String imageUrl = pref.preferences.getString("custom_ad_img_url", null);
        final String redirectUrl = pref.preferences.getString("custom_ad_redirect", null);

        rectBannerLayout =  rootView.findViewById(R.id.ll_rect_banner_ad);
        String showRectBannerAd = pref.preferences.getString("category_show_rectangle_banner_ad", null);

        // A banner is requested only when the stored flag is the string "1". Otherwise the banner
        // layout keeps the visibility set in its layout file and no ad loads.
        if (!TextUtils.isEmpty(showRectBannerAd) && (showRectBannerAd.equals("1") || showRectBannerAd.equals(1))){
            rectBannerLayout.setVisibility(View.VISIBLE);
            adContainer =  rootView.findViewById(R.id.AdContainer);
            String bannerAdUnit = AppPreferences.getInstance(getActivity()).preferences.getString("admob_rect_banner_ad_id", null);

            // A new AdView is built each time the view is created, and the container is emptied
            // first so it holds a single banner.
            rectBannerAd = new AdView(getActivity());
            rectBannerAd.setAdUnitId(bannerAdUnit);
            rectBannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adContainer.removeAllViews();
            adContainer.addView(rectBannerAd);
            // If this unit fails to load, the listener destroys this AdView and tries the unit
            // stored under gamob_rect_banner_ad_id.
            rectBannerAd.setAdListener(new HighBannerAdListener(this));
            rectBannerAd.loadAd(new AdRequest.Builder().build());
        }

        // The card is shown only when custom_ad_enable is "1". When the stored title is empty, the
        // title view keeps its layout text.
        if (!TextUtils.isEmpty(isEnabled) && isEnabled.equals("1")) {
            customAdLayout.setVisibility(View.VISIBLE);
            RequestBuilder request = Glide.with(getActivity()).load(imageUrl).placeholder(R.color.placeholder);
            request.transition(ImageOptions.create());
            request.into(customAdImage);
            if (!TextUtils.isEmpty(title)) {
                customAdTitle.setText("" + title);
            }
        }

        // Both listeners are attached even when the card stays hidden. A null redirect URL makes
        // Uri.parse throw, so openLink's catch blocks end the call without opening anything.
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(getActivity(), redirectUrl);
            }
        });

        customAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(getActivity(), redirectUrl);
            }
        });
        return rootView;
    }

    /**
     * A play.google.com URL is aimed at com.android.vending when that app is installed. Any other
     * URL, or a store URL on a device without the Play Store, is aimed at com.android.chrome when
     * Chrome is installed. Otherwise the intent has no package and Android chooses a handler.
     */
    public static void openLink(Context context, String url) {
        BlackWallpaperApplication app = BlackWallpaperApplication.instance;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            final boolean isPlayStoreLink = url.contains("play.google.com");
            // Store links open in the Play Store app when it is installed, anything else in Chrome when available
            if (isPlayStoreLink && isAppInstalled(context, "com.android.vending")) {
                intent.setPackage("com.android.vending");
            } else if (isAppInstalled(context, "com.android.chrome")) {
                intent.setPackage("com.android.chrome");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // If the targeted start throws, one untargeted attempt follows, and any failure of
            // that attempt is ignored.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception ex) { }
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, and
     * that exception becomes false.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public class CategoryAdapter extends RecyclerView.Adapter {

        public ArrayList<Wallpaper_PKG> categories;

        public CategoryAdapter(ArrayList<Wallpaper_PKG> categoryList) {
            categories = categoryList ;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
            return new CategoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            Wallpaper_PKG category = categories.get(position);
            // The row keeps its category as the view tag. The holder's click listener is created
            // once in its constructor, so it reads the tag to find whichever category is bound
            // now.
            categoryViewHolder.itemView.setTag(category);
            String thum_img = category.getThumb_Img();
            String catName = category.getCategory();
            categoryViewHolder.categoryName.setText(catName);
            RequestBuilder<Drawable> thumbRequest = Glide.with(getActivity()).load(thum_img).placeholder(R.color.placeholder);
            thumbRequest.transition(ImageOptions.create());
            thumbRequest.into(categoryViewHolder.wallpaperImage);

            // Three preview images come from the category's positions 0, 1 and 2 and load the same
            // way as the thumbnail.
            String firstImageUrl = category.getImageFromPosition(0);
            RequestBuilder<Drawable> firstRequest = Glide.with(getActivity()).load(firstImageUrl).placeholder(R.color.placeholder);
            firstRequest.transition(ImageOptions.create());
            firstRequest.into(categoryViewHolder.firstImage);

            String secondImageUrl = category.getImageFromPosition(1);
            RequestBuilder<Drawable> secondRequest = Glide.with(getActivity()).load(secondImageUrl).placeholder(R.color.placeholder);
            secondRequest.transition(ImageOptions.create());
            secondRequest.into(categoryViewHolder.secondImage);

            String thirdImageUrl = category.getImageFromPosition(2);
            RequestBuilder<Drawable> thirdRequest = Glide.with(getActivity()).load(thirdImageUrl).placeholder(R.color.placeholder);
            thirdRequest.transition(ImageOptions.create());
            thirdRequest.into(categoryViewHolder.thirdImage);
        }

        @Override
        public int getItemCount() {
            // The list given to the constructor must not be null, because its size is read
            // directly.
            return categories.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public ImageView wallpaperImage, firstImage, secondImage, thirdImage;
            public TextView categoryName;
            public CategoryViewHolder(View itemView) {
                super(itemView);
                wallpaperImage = itemView.findViewById(R.id.imv_wallpaper);
                firstImage = itemView.findViewById(R.id.imv_first_wallpaper);
                secondImage = itemView.findViewById(R.id.imv_second_wallpaper);
                thirdImage =  itemView.findViewById(R.id.imv_third_wallpaper);
                categoryName =  itemView.findViewById(R.id.tv_category_name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Uses the same string counter as the wallpaper grid: empty starts at "1",
                        // otherwise the value is parsed and raised by one.
                        AppPreferences pref = AppPreferences.getInstance(getActivity());
                        String previousCount = pref.preferences.getString("count", null);
                        String newCount = (TextUtils.isEmpty(previousCount)) ? "1" : String.valueOf(Integer.parseInt(previousCount) + 1);
                        SharedPreferences.Editor editor = pref.preferences.edit();
                        editor.putString("count", newCount);
                        editor.commit();

                        // Reads the tag set in onBindViewHolder, so the opened screen matches the
                        // row on display.
                        Wallpaper_PKG category = (Wallpaper_PKG) view.getTag();
                        Intent intent = new Intent(getActivity(), ShowWallpaperCategoryWiseActivity.class);
                        intent.putExtra("cat_name",category.getCategory());
                        IntentLauncher.launch(getActivity(), intent, true, false);
                    }
                });
            }
        }
    }
}
