/*
 * Shows a full-screen lock-screen mock-up using the wallpaper from the "full_image_url" extra,
 * with the current time and date over it. Tapping the wallpaper slides the layout up, applies
 * WindowHelper, swaps in the unlock-screen layout and fills it the same way. A static instance
 * points to the live activity from onCreate until onDestroy.
 */
package com.lorratec.app.space.blackwalls.UI;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lorratec.app.space.blackwalls.R;

import app.common.WindowHelper;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PreviewActivity extends AppCompatActivity {

    public String imageUrl ;

    public ImageView wallpaperView;
    public RelativeLayout mainLayout;
    public TextView lockTimeView, lockDateView;
    public TextView unlockTimeView, unlockDateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_wallpaper_priview_lock);

        // Set on create and cleared in onDestroy, so other code can reach the running preview only
        // while it exists.
        instance = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imageUrl = extras.getString("full_image_url");
        }

        // Hides the navigation bar in sticky immersive mode and makes the status bar transparent,
        // so the wallpaper covers the whole screen.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        mainLayout = findViewById(R.id.rl_main);

        lockDateView =  findViewById(R.id.lock_tv_date);
        lockTimeView =  findViewById(R.id.lock_tv_time);
        wallpaperView = findViewById(R.id.imv_wallpaper);

        // Time is 24-hour with two digits each, such as 09:05. The date line is the full weekday
        // name followed by a two-digit day, the full month name and a four-digit year, joined by
        // hyphens.
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        String date = new SimpleDateFormat("dd-MMMM-yyyy", Locale.getDefault()).format(new Date());
        String day = new SimpleDateFormat("EEEE").format(new Date());

        lockTimeView.setText("" + time);
        lockDateView.setText("" + day + " " + date);

        RequestBuilder<Drawable> glideRequestBuilder =
                Glide.with(this).load(imageUrl).placeholder(R.color.placeholder);
        glideRequestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        glideRequestBuilder.into(wallpaperView);


        // This listener sits only on the lock layout's image, and setContentView below replaces
        // that layout, so the unlock view is reached on the first tap only.
        wallpaperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animSlideUp = AnimationUtils.loadAnimation(PreviewActivity.this, R.anim.new_slide_up);
                mainLayout.startAnimation(animSlideUp);

                WindowHelper.apply(PreviewActivity.this);
                setContentView(R.layout.screen_wallpaper_priview_unlock);
                // Both layouts use the id imv_wallpaper; after setContentView this lookup finds
                // the unlock layout's image, while the wallpaperView field still refers to the
                // lock layout's view.
                ImageView unlockWallpaperView = findViewById(R.id.imv_wallpaper);
                unlockDateView =  findViewById(R.id.unlock_tv_date);
                 unlockTimeView =  findViewById(R.id.unlock_tv_time);
                String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                String date = new SimpleDateFormat("dd-MMMM-yyyy", Locale.getDefault()).format(new Date());
                String day = new SimpleDateFormat("EEEE").format(new Date());

                unlockTimeView.setText("" + time);
                unlockDateView.setText("" + day + " " + date);

                // The image is requested again for the new view, using the same URL as the lock
                // screen.
                RequestBuilder<Drawable> glideRequestBuilderUnlock =
                        Glide.with(PreviewActivity.this).load(imageUrl).placeholder(R.color.placeholder);
                glideRequestBuilderUnlock.transition(DrawableTransitionOptions.withCrossFade());
                glideRequestBuilderUnlock.into(unlockWallpaperView);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }


    public static PreviewActivity instance;
}
