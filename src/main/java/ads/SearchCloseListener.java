/*
 * Click listener that closes the search screen by finishing its activity, whatever view triggered
 * it.
 */
package ads;

import android.view.View;

import com.lorratec.app.space.blackwalls.UI.SearchActivity;

public class SearchCloseListener implements View.OnClickListener {
    public final SearchActivity activity;

    public SearchCloseListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.finish();
    }
}
