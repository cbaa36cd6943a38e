/*
 * Edits the edge-lighting wallpaper settings on a staged copy kept in shared preferences. onCreate
 * copies each live key to a matching "_temp" key, and the seek bars, switches and color grid then
 * read and write only those temp keys. applyTempSettings copies the temp keys back to the live
 * keys. onActivityResult calls it when the live wallpaper chooser (request code 200) returns OK,
 * or returns cancelled while the wallpaper has become EdgeLightService. Image picks use request
 * code 1 and continue in ImageCropActivity, which receives the URI through a static field. The
 * static pendingWallpaperPick flag links the Apply button to onBackPressed.
 */
package com.lorratec.app.space.blackwalls.Edge;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorratec.app.space.blackwalls.Package.EdgeColor_PKG;
import com.lorratec.app.space.blackwalls.R;
import com.lorratec.app.space.blackwalls.Services.EdgeLightService;

import app.common.AppPreferences;
import app.common.IntentLauncher;
import common.WindowHelper;

import ui.AdLoadListener;
import ui.EdgeColorList;
import ui.SeekBarChangeListener;

import java.io.File;
import java.util.ArrayList;

public class EdgeActivity extends Activity {
    /**
     * Set in onCreate after the layout is inflated and cleared in onDestroy, so it is null
     * whenever no instance is alive.
     */
    public static EdgeActivity instance = null;
    /**
     * Static, so it outlives a single instance. Apply sets it true, onBackPressed always resets
     * it, and a fresh onCreate (no saved state) clears it.
     */
    public static boolean pendingWallpaperPick = false;
    public Button applyButton;
    public RecyclerView colorList;
    public AppPreferences prefs;
    /**
     * Position in EdgeColorList.colors that the adapter draws with the white ring. It is loaded
     * from selected_color_temp, and a negative stored value is clamped to 0.
     */
    public int selectedColorIndex = 0;
    /**
     * Wallpaper info captured in onCreate, before any chooser runs. It stays null for a static
     * wallpaper or when the lookup throws, and onActivityResult compares it with the wallpaper
     * after a cancelled chooser.
     */
    public WallpaperInfo currentWallpaper;
    public LinearLayout notchSettingLayout, bgImageSettingLayout;
    public AdView adView;
    public TextView changeBgImageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = AppPreferences.getInstance(this);
        // Snapshot each live value into its _temp key so the UI edits a copy. For example,
        // cyclespeed 35 becomes cyclespeed_temp 35, and dragging the slider to 50 changes only the
        // temp key until applyTempSettings runs. A missing live key stages 0. Each commit writes
        // synchronously before the next read.
        int oldprefs = this.prefs.sharedPrefs.getInt("cyclespeed", 0);
        this.prefs.sharedPrefs.edit().putInt("cyclespeed_temp", oldprefs).commit();
        int oldprefs2 = this.prefs.sharedPrefs.getInt("bordersize", 0);
        this.prefs.sharedPrefs.edit().putInt("bordersize_temp", oldprefs2).commit();
        int oldprefs3 = this.prefs.sharedPrefs.getInt("bordersizelockscreen", 0);
        this.prefs.sharedPrefs.edit().putInt("bordersizelockscreen_temp", oldprefs3).commit();
        int oldprefs4 = this.prefs.sharedPrefs.getInt("radiusbottom", 0);
        this.prefs.sharedPrefs.edit().putInt("radiusbottom_temp", oldprefs4).commit();
        int oldprefs5 = this.prefs.sharedPrefs.getInt("radiustop", 0);
        this.prefs.sharedPrefs.edit().putInt("radiustop_temp", oldprefs5).commit();
        int oldprefs6 = this.prefs.sharedPrefs.getInt("selected_color", 0);
        this.prefs.sharedPrefs.edit().putInt("selected_color_temp", oldprefs6).commit();

        int oldprefs9 = this.prefs.sharedPrefs.getInt("notchwidth", 0);
        this.prefs.sharedPrefs.edit().putInt("notchwidth_temp", oldprefs9).commit();
        int oldprefs10 = this.prefs.sharedPrefs.getInt("notchheight", 0);
        this.prefs.sharedPrefs.edit().putInt("notchheight_temp", oldprefs10).commit();
        int oldprefs11 = this.prefs.sharedPrefs.getInt("notchradiustop", 0);
        this.prefs.sharedPrefs.edit().putInt("notchradiustop_temp", oldprefs11).commit();
        int oldprefs12 = this.prefs.sharedPrefs.getInt("notchradiusbottom", 0);
        this.prefs.sharedPrefs.edit().putInt("notchradiusbottom_temp", oldprefs12).commit();
        int oldprefs13 = this.prefs.sharedPrefs.getInt("notchfullnessbottom", 0);
        this.prefs.sharedPrefs.edit().putInt("notchfullnessbottom_temp", oldprefs13).commit();


        int oldprefs17 = this.prefs.sharedPrefs.getInt("imagevisibilitylocked", 0);
        this.prefs.sharedPrefs.edit().putInt("imagevisibilitylocked_temp", oldprefs17).commit();
        int oldprefs18 = this.prefs.sharedPrefs.getInt("imagevisibilityunlocked", 0);
        this.prefs.sharedPrefs.edit().putInt("imagevisibilityunlocked_temp", oldprefs18).commit();
        int oldprefs19 = this.prefs.sharedPrefs.getInt("imagedesaturationlocked", 0);
        this.prefs.sharedPrefs.edit().putInt("imagedesaturationlocked_temp", oldprefs19).commit();
        int oldprefs20 = this.prefs.sharedPrefs.getInt("imagedesaturationunlocked", 0);
        this.prefs.sharedPrefs.edit().putInt("imagedesaturationunlocked_temp", oldprefs20).commit();

        // The two feature switches are staged the same way, and a missing live key stages false.
        boolean oldnotchprefs = this.prefs.sharedPrefs.getBoolean("enablenotch", false);
        this.prefs.sharedPrefs.edit().putBoolean("enablenotch_temp", oldnotchprefs).commit();

        boolean oldimagesprefs = this.prefs.sharedPrefs.getBoolean("enableimage",false);
        this.prefs.sharedPrefs.edit().putBoolean("enableimage_temp", oldimagesprefs).commit();

        // The layout must be inflated before any findViewById call below.
        setContentView(R.layout.screen_edge_home);
        instance = this;
        WindowHelper.setupWindow(this);

        applyButton = (Button) findViewById(R.id.btn_apply);
        notchSettingLayout = (LinearLayout) findViewById(R.id.ll_notch_setting);
        bgImageSettingLayout = (LinearLayout) findViewById(R.id.ll_bg_img_setting);
        changeBgImageText = (TextView) findViewById(R.id.change_bg_image);
        colorList = (RecyclerView) findViewById(R.id.rv_color_list);
        colorList.setHasFixedSize(true);

        // Five swatches per row, so for example 12 colors take 3 rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        colorList.setLayoutManager( gridLayoutManager);
        // The adapter stores the list reference it is given, so it shows EdgeColorList.colors
        // directly.
        final EdgeColorAdapter adapter = new EdgeColorAdapter(this, EdgeColorList.colors);
        colorList.setAdapter(adapter);
        // Binding happens on a later layout pass, so the index loaded here is already set when the
        // first swatch is drawn.
        selectedColorIndex = prefs.sharedPrefs.getInt("selected_color_temp", 0);
        if(selectedColorIndex < 0){
            selectedColorIndex = 0;
        }

//        ad stuff
        FrameLayout adContainer = (FrameLayout)findViewById(R.id.AdContainer);
        // The ad unit id comes from preferences and is null if it was never stored. The view is
        // built in code and placed in the container.
        String bannerAdid = AppPreferences.getInstance(this).sharedPrefs.getString("admob_rect_banner_ad_id", null);
        adView = new AdView(this);
        adView.setAdUnitId(bannerAdid);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        // Clears the container so it holds only this ad view.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.setAdListener(new AdLoadListener(this));
        AdRequest request = new AdRequest.Builder().build();
        this.adView.loadAd(request);

            // Each slider starts at its temp value and passes the same temp key to
            // SeekBarChangeListener. These keys must match the ones staged above and copied in
            // applyTempSettings.
            setupSeekBar(R.id.sb_animation_speed, "cyclespeed_temp");
            setupSeekBar(R.id.sb_border_size, "bordersize_temp");
            setupSeekBar(R.id.sb_border_size_lockscreen, "bordersizelockscreen_temp");

            setupSeekBar(R.id.sb_border_radius_bottom, "radiusbottom_temp");
            setupSeekBar(R.id.sb_border_radius_top, "radiustop_temp");

            setupSeekBar(R.id.seekBarNotchWidth, "notchwidth_temp");
            setupSeekBar(R.id.seekBarNotchHeight, "notchheight_temp");
            setupSeekBar(R.id.seekBarNotchRadiusTop, "notchradiustop_temp");
            setupSeekBar(R.id.seekBarNotchRadiusBottom, "notchradiusbottom_temp");
            setupSeekBar(R.id.seekBarNotchFullness, "notchfullnessbottom_temp");


            setupSeekBar(R.id.sb_visibility_locked, "imagevisibilitylocked_temp");
            setupSeekBar(R.id.sb_visibility_unlocked, "imagevisibilityunlocked_temp");
            setupSeekBar(R.id.sb_desaturation_locked, "imagedesaturationlocked_temp");
            setupSeekBar(R.id.sb_desaturation_unlocked, "imagedesaturationunlocked_temp");


        final SwitchCompat notchSwitch = (SwitchCompat) findViewById(R.id.switch_notch);

        // Checked before the listener is attached, so restoring the state does not re-commit the
        // preference.
        notchSwitch.setChecked(this.prefs.sharedPrefs.getBoolean("enablenotch_temp", false));
        if(notchSwitch.isChecked())
            notchSettingLayout.setVisibility(View.VISIBLE);
        else
            notchSettingLayout.setVisibility(View.GONE);

        notchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Every toggle is saved to the staged key at once, and the notch panel is shown
                // only while the switch is on.
                prefs.sharedPrefs.edit().putBoolean("enablenotch_temp", b).commit();
                if(b)
                    notchSettingLayout.setVisibility(View.VISIBLE);
                else
                    notchSettingLayout.setVisibility(View.GONE);
            }
        });

        final SwitchCompat bgImagegSwitch = (SwitchCompat) findViewById(R.id.switch_bg_Image);

        // Restored before the listener is attached, for the same reason as the notch switch.
        bgImagegSwitch.setChecked(this.prefs.sharedPrefs.getBoolean("enableimage_temp", false));
        if(bgImagegSwitch.isChecked())
            bgImageSettingLayout.setVisibility(View.VISIBLE);
        else
            bgImageSettingLayout.setVisibility(View.GONE);

        bgImagegSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Visibility follows the switch before the file check, so the panel opens even
                // when the flag is not saved below.
                if(b)
                    bgImageSettingLayout.setVisibility(View.VISIBLE);
                else
                    bgImageSettingLayout.setVisibility(View.GONE);

                // without a saved background image, ask the user to pick one first
                if(b) {
                    // Without bg.png in the app files directory, turning the switch on opens the
                    // image picker with request code 1 and returns before saving. enableimage_temp
                    // then keeps its old value until ImageCropActivity saves a crop and sets it
                    // true.
                    if(!new File(String.valueOf(getFilesDir())+File.separator+"bg.png").exists()) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select image"), 1);

                        Toast.makeText(EdgeActivity.this,"Please select an image first." , Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // Reached when the switch turns off, or turns on while bg.png already exists.
                prefs.sharedPrefs.edit().putBoolean("enableimage_temp", b).commit();
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Lets onBackPressed know the chooser was opened from this screen.
                pendingWallpaperPick = true;
                // Opens the system live wallpaper chooser with EdgeLightService preselected. 0xc8
                // equals 200, the request code onActivityResult treats as the chooser result.
                Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(EdgeActivity.this, EdgeLightService.class));
                startActivityForResult(intent, 0xc8);
            }
        });
        changeBgImageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Uses the same request code 1 as the switch path, so both picks lead to the crop
                // screen.
                startActivityForResult(Intent.createChooser(intent, "Select image"), 1);
            }
        });

        // Records the wallpaper before any change. If the lookup throws, the field stays null,
        // which onActivityResult treats like a static wallpaper.
        try {
            this.currentWallpaper = WallpaperManager.getInstance(this).getWallpaperInfo();
        } catch (Exception e) {
        }
        // Lets the window lay out past the screen edges.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // On a fresh start, clears a flag a previous instance may have left set. After recreation
        // the flag is kept, so a chooser that was already open still counts on back press.
        if (savedInstanceState == null) {
            pendingWallpaperPick = false;
        }
    }

    /**
     * Shows each EdgeColor_PKG in the staged list as a round gradient swatch and rings the one at
     * selectedColorIndex.
     */
    public class EdgeColorAdapter extends RecyclerView.Adapter {

        public ArrayList<EdgeColor_PKG> colors;
        public EdgeActivity activity = EdgeActivity.this;

        public EdgeColorAdapter(Context context, ArrayList<EdgeColor_PKG> colors) {
            this.colors = colors;
        }

        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
            // Tags the item view with its color entry.
            colorViewHolder.itemView.setTag(colors.get(position));

            EdgeColor_PKG color = colors.get(position);

            // Vertical gradient built from the entry's colorList. The large corner radius rounds
            // the swatch.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, color.colorList);
            gradientDrawable.setCornerRadius(140F);
            colorViewHolder.colorImage.setImageDrawable(gradientDrawable);
            // Both branches set the background because holders are recycled. A reused view could
            // otherwise keep the ring from another position.
            if (selectedColorIndex == position) {
                colorViewHolder.colorImage.setBackground(getResources().getDrawable(R.drawable.white_ic_circle));
            } else {
                colorViewHolder.colorImage.setBackgroundColor(Color.TRANSPARENT);
            }

            // Binds a fresh listener carrying this adapter and the current position on every bind.
            colorViewHolder.colorImage.setOnClickListener(new ColorClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v;
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_edge_color,  viewGroup,  false);
            return new ColorViewHolder(v);
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public ImageView colorImage;

            public ColorViewHolder(View v) {
                super(v);
                colorImage = (ImageView) v.findViewById(R.id.imv_color);
            }
        }
    }

    /**
     * Sets the progress before attaching the listener, so the initial value is not written back. A
     * missing key gives progress 0.
     */
    public final void setupSeekBar(int id, String key)
    {
        SeekBar sb = ((SeekBar)findViewById(id));
        sb.setProgress(prefs.sharedPrefs.getInt(key, 0));
        sb.setOnSeekBarChangeListener(new SeekBarChangeListener(this, key));
    }

    /**
     * Promotes every staged _temp value to its live key, one synchronous commit per key. A setting
     * added to onCreate's snapshot needs a matching copy here, or its edits never take effect.
     */
    public void applyTempSettings()
    {
        {
            {
                int val = this.prefs.sharedPrefs.getInt("cyclespeed_temp", 0);
                this.prefs.sharedPrefs.edit().putInt("cyclespeed", val).commit();

            }
            {
                int val = this.prefs.sharedPrefs.getInt("bordersize_temp", 0);
                this.prefs.sharedPrefs.edit().putInt("bordersize", val).commit();

            }
            {
                int val = this.prefs.sharedPrefs.getInt("bordersizelockscreen_temp", 0);
                this.prefs.sharedPrefs.edit().putInt("bordersizelockscreen", val).commit();

            }
            {
                int val = this.prefs.sharedPrefs.getInt("radiusbottom_temp", 0);
                this.prefs.sharedPrefs.edit().putInt("radiusbottom", val).commit();

            }
            {
                int val = this.prefs.sharedPrefs.getInt("radiustop_temp", 0);
                this.prefs.sharedPrefs.edit().putInt("radiustop", val).commit();

            }
            {
                int val = this.prefs.sharedPrefs.getInt("selected_color_temp", 0);
                this.prefs.sharedPrefs.edit().putInt("selected_color", val).commit();

            }



            {
                int val = this.prefs.sharedPrefs.getInt("notchwidth_temp", 0);
                this.prefs.sharedPrefs.edit().putInt("notchwidth", val).commit();

            }
            {
                int val = this.prefs.sharedPrefs.getInt("notchheight_temp", 0);
                this.prefs.sharedPrefs.edit().putInt("notchheight", val).commit();

            }
            {
                int val = this.prefs.sharedPrefs.getInt("notchradiustop_temp", 0);
                this.prefs.sharedPrefs.edit().putInt("notchradiustop", val).commit();

            }
            {
                int val = this.prefs.sharedPrefs.getInt("notchradiusbottom_temp", 0);
                this.prefs.sharedPrefs.edit().putInt("notchradiusbottom", val).commit();

            }
            {
                int val = this.prefs.sharedPrefs.getInt("notchfullnessbottom_temp", 0);
                this.prefs.sharedPrefs.edit().putInt("notchfullnessbottom", val).commit();

            }


            {
                int val = this.prefs.sharedPrefs.getInt("imagevisibilitylocked_temp", 0);
                this.prefs.sharedPrefs.edit().putInt("imagevisibilitylocked", val).commit();

            }
            {
                int val = this.prefs.sharedPrefs.getInt("imagevisibilityunlocked_temp", 0);
                this.prefs.sharedPrefs.edit().putInt("imagevisibilityunlocked", val).commit();

            }
            {
                int val = this.prefs.sharedPrefs.getInt("imagedesaturationlocked_temp", 0);
                this.prefs.sharedPrefs.edit().putInt("imagedesaturationlocked", val).commit();

            }
            {
                int val = this.prefs.sharedPrefs.getInt("imagedesaturationunlocked_temp", 0);
                this.prefs.sharedPrefs.edit().putInt("imagedesaturationunlocked", val).commit();

            }



            {
                boolean val = this.prefs.sharedPrefs.getBoolean("enablenotch_temp", false);
                this.prefs.sharedPrefs.edit().putBoolean("enablenotch", val).commit();

            }
            {
                boolean val = this.prefs.sharedPrefs.getBoolean("enableimage_temp", false);
                this.prefs.sharedPrefs.edit().putBoolean("enableimage", val).commit();
                // hasnewimage is set only when the image is enabled. It is never cleared here.
                if(val == true)
                    this.prefs.sharedPrefs.edit().putBoolean("hasnewimage", val).commit();

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 comes from Apply, and 1 comes from both image-pick paths.
        if (requestCode != 200) {
            if (requestCode == 1) {
                // The URI is handed over through a static field because ImageCropActivity reads
                // pickedImageUri in its onCreate.
                if(resultCode == RESULT_OK) {
                    // The crop screen is started without a result, so nothing comes back here from
                    // it.
                    ImageCropActivity.pickedImageUri = data.getData();
                    Intent cropActivity = new Intent(this, ImageCropActivity.class);
                    this.startActivity(cropActivity);
                }
            }

        } else if (resultCode == RESULT_OK) {
            // The user confirmed the chooser, so the staged edits go live.
            applyTempSettings();
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled chooser may still have changed the wallpaper, so the result is checked
            // against the wallpaper captured in onCreate. Any exception skips applying.
            try {
                WallpaperInfo wi = WallpaperManager.getInstance(this).getWallpaperInfo();
                // No live wallpaper is set now, so nothing is applied.
                if (wi == null) {
                    return;
                } else if (this.currentWallpaper == null) {
                    // Canceled, but was a static wallpaper when it started and is now our service
                    if (wi.getComponent().getClassName().equals(EdgeLightService.class.getCanonicalName())) {
                        applyTempSettings();
                    }
                } else if (!this.currentWallpaper.getComponent().getClassName().equals(wi.getComponent().getClassName()) && wi.getComponent().getClassName().equals(EdgeLightService.class.getCanonicalName())) {
                    //Canceled, but was a different wallpaper when it started and is now our service
                    applyTempSettings();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public
    void onBackPressed() {
        // Shows an interstitial only when the chooser was opened here, adCount is above zero, and
        // an interstitial exists and is loaded. Otherwise the screen closes normally. Both
        // branches clear the flag.
        if (pendingWallpaperPick && IntentLauncher.adCount > 0 && IntentLauncher.getInterstitial(this) != null && IntentLauncher.getInterstitial(this).isLoaded()) {
            pendingWallpaperPick = false;
            IntentLauncher.resetAdCounter();
            IntentLauncher.launch(this, null, true, true);
        } else {
            pendingWallpaperPick = false;
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference so it no longer points at a destroyed activity.
        instance = null;
    }
}
