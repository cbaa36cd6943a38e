/*
 * Overrides VideoView's sizing by taking the measure specs passed in as its size, so the player
 * fills the space its parent offers instead of keeping the video's proportions.
 */
package com.lorratec.app.space.blackwalls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullVideoPlayer extends VideoView{

    public FullVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
