/*
 * Drives the tour activity and the privacy policy screen under Robolectric and checks what each
 * shows and when it finishes. The tour test builds the activity fully, counts pages and dots, then
 * moves the pager and idles the main looper so page-change work runs before isFinishing is read. A
 * second activity is recreated to see which intro page fragments the fragment manager restores.
 * The privacy test reads the title, the WebView's last requested URL through its shadow, and what
 * the back button does.
 */
package com.lorratec.app.space.blackwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorratec.app.space.blackwalls.UI.AppTour;
import com.lorratec.app.space.blackwalls.UI.PrivacyPolicyActivity;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import app.favourites.IntroPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTourTest {

    @Test
    public void tourHasThreeSlidesAndTheFinalOneThatClosesIt() {
        AppTour tour = Robolectric.buildActivity(AppTour.class).setup().get();
        ViewPager pager = tour.findViewById(R.id.viewPager);
        // Three slides plus a fourth, final page; reaching that page is what closes the tour.
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(tour.firstSlide.getView() != null);
        assertEquals(2, tour.thirdSlide.pageIndex);

        WormDotsIndicator dots = tour.findViewById(R.id.worm_dots_indicator);
        // One dot a page, in the indicator's row of dots.
        assertEquals(4, ((ViewGroup) dots.getChildAt(0)).getChildCount());

        pager.setCurrentItem(2);
        // Idling runs the work queued by the page change, so isFinishing reflects it.
        ShadowLooper.idleMainLooper();
        assertFalse(tour.isFinishing());

        // Index 2 left the tour open, but the last index, 3, finishes it.
        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        assertTrue(tour.isFinishing());

        // Re-created (rotation): the framework brings back the pages it holds, each with its index
        ActivityController<AppTour> controller = Robolectric.buildActivity(AppTour.class).setup();
        controller.recreate();
        List<Integer> restored = new ArrayList<>();
        for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof IntroPageFragment) restored.add(((IntroPageFragment) page).pageIndex);
        }
        // A new tour starts on page 0, and a ViewPager by default keeps only the current page and
        // its neighbour as fragments, so indices 0 and 1 are expected, in that order.
        assertEquals(Arrays.asList(0, 1), restored);
    }

    @Test
    public void privacyPageShowsTitleLoadsThePolicyAndGoesBack() {
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("Privacy Policy", ((TextView) page.findViewById(R.id.tv_tittle)).getText().toString());
        WebView web = page.findViewById(R.id.web_privacy_policy);
        // The shadow only records the requested URL; no page is fetched.
        assertEquals("https://privacy-policy.example/home", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.imv_back).performClick();
        assertTrue(page.isFinishing());
    }
}
