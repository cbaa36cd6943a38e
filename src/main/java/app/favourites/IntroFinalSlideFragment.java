package app.favourites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorratec.app.space.blackwalls.R;
import com.lorratec.app.space.blackwalls.UI.AppTour;

/**
 * Last page of the app tour: reaching it closes the tour.
 */
public class IntroFinalSlideFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_intro_final, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager resumes only the page on screen, so this runs when the user swipes here.
        if (AppTour.instance != null) {
            AppTour.instance.finish();
        }
    }
}
