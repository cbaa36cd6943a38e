/*
 * Runs an intro tour: a ViewPager holding three numbered intro slides and a final slide, with a
 * worm-style dots indicator bound to it. The activity keeps itself in a static instance field from
 * onCreate until onDestroy, so other code can reach the running tour and its public slide
 * fragments.
 */
package com.lorratec.app.space.blackwalls.UI;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.favourites.IntroFinalSlideFragment;
import app.favourites.IntroPageFragment;
import pager.HomePagerAdapter;
import com.lorratec.app.space.blackwalls.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public class AppTour extends FragmentActivity {
    public static AppTour instance;
    public IntroPageFragment firstSlide, secondSlide, thirdSlide;
    public IntroFinalSlideFragment finalSlide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_app_intro);
        instance = this;

        WormDotsIndicator dots_indicator = (WormDotsIndicator) findViewById(R.id.worm_dots_indicator);
        ViewPager viewPager = findViewById(R.id.viewPager);

        HomePagerAdapter homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        // Each intro slide gets its index, 0 to 2, which matches its pager position because the
        // slides are added in that order below.
        firstSlide = new IntroPageFragment(0);
        secondSlide = new IntroPageFragment(1);
        thirdSlide = new IntroPageFragment(2);
        finalSlide = new IntroFinalSlideFragment();
        // The titles are empty, so the pages carry no tab labels.
        homePagerAdapter.addFragment(firstSlide, "");
        homePagerAdapter.addFragment(secondSlide, "");
        homePagerAdapter.addFragment(thirdSlide, "");
        homePagerAdapter.addFragment(finalSlide, "");
        viewPager.setAdapter(homePagerAdapter);
        dots_indicator.setViewPager(viewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference keeps it from pointing at a destroyed activity.
        instance = null;
    }
}
