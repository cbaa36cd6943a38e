package ads;

import androidx.viewpager.widget.ViewPager;

import com.lorratec.app.space.blackwalls.UI.HomeActivity;

/**
 * Binds the bottom bar to the pager again once the re-created pager holds its adapter.
 */
public class TabLayoutSetupRunnable implements Runnable {
    public final HomeActivity activity;
    public final ViewPager viewPager;

    public TabLayoutSetupRunnable(HomeActivity activity, ViewPager viewPager) {
        this.activity = activity;
        this.viewPager = viewPager;
    }

    @Override
    public void run() {
        activity.bottomBar.setupWithViewPager(viewPager);
    }
}
