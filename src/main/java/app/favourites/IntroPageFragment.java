/*
 * Shows one intro page whose layout is chosen by its page index. Index 0 and index 1 select the
 * first two intro layouts, and any other value selects the third. Each page calls
 * WindowHelper.setup on its activity when its view is created.
 */
package app.favourites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorratec.app.space.blackwalls.R;

import app.common.WindowHelper;

public class IntroPageFragment extends Fragment {
    public int pageIndex;

    /** Used when the framework re-creates the page; onCreate reads the index from the arguments. */
    public IntroPageFragment() {
        super();
    }

    /**
     * The index is also stored in the arguments bundle, so a page recreated through the empty
     * constructor gets it back in onCreate.
     */
    public IntroPageFragment(int pageIndex) {
        super();
        this.pageIndex = pageIndex;
        Bundle args = new Bundle();
        args.putInt("page_index", pageIndex);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments the field keeps its current value, which is 0 for a page made through
        // the empty constructor.
        if (getArguments() != null) {
            this.pageIndex = getArguments().getInt("page_index");
        }
        switch (this.pageIndex) {
            case 0:
                super.onCreate(savedInstanceState);
                return;
            case 1:
                super.onCreate(savedInstanceState);
                return;
            default:
                super.onCreate(savedInstanceState);
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        switch (this.pageIndex) {
            case 0:
                view = inflater.inflate(R.layout.app_intro1, container, false);
                WindowHelper.setup(getActivity());
                break;
            case 1:
                view = inflater.inflate(R.layout.app_intro2, container, false);
                WindowHelper.setup(getActivity());
                break;
            default:
                view = inflater.inflate(R.layout.app_intro3, container, false);
                WindowHelper.setup(getActivity());
                break;
        }
        return view;
    }
}
