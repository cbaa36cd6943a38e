/*
 * Handles a tap on one edge color entry: it stores the entry's position as the activity's selected
 * index, refreshes the list, and saves the index under selected_color_temp, the key PuzzleView
 * reads its gradient colors from.
 */
package com.lorratec.app.space.blackwalls.Edge;

import android.view.View;

public class ColorClickListener
implements View.OnClickListener {
    public final EdgeActivity.EdgeColorAdapter adapter;
    public final int position;

    public ColorClickListener(EdgeActivity.EdgeColorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.selectedColorIndex = this.position;
        this.adapter.notifyDataSetChanged();
        EdgeActivity activity = this.adapter.activity;
        activity.prefs.putInt("selected_color_temp", activity.selectedColorIndex);
    }
}
