/*
 * Runs a wallpaper search when Enter is pressed in the search field: it reads the trimmed text,
 * clears the activity's restored flag, starts the search, hides the soft keyboard and refreshes
 * the adapter.
 */
package com.lorratec.app.space.blackwalls.UI;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SearchKeyListener implements View.OnKeyListener {

  public final SearchActivity searchActivity;

  public SearchKeyListener(SearchActivity searchActivity) {
    this.searchActivity = searchActivity;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
    // Only the key-down of Enter is consumed, so one press searches once; other keys and key-up
    // return false and the view handles them as usual.
    if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_ENTER) {
      return false;
    }

    String query = searchActivity.searchEditText.getText().toString().trim();
    searchActivity.isRestored = false;
    searchActivity.searchWallpapers(query);

    ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(view.getWindowToken(), 0);
    searchActivity.adapter.notifyDataSetChanged();
    return true;
  }
}
