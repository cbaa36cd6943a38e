package app.common;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class PositionSnapHelper extends LinearSnapHelper {
    public int targetPosition;

    /**
     * Returns the adapter position to settle on after a fling, or NO_POSITION when none can be
     * chosen.
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {

        // Passing this check is not enough: the layout manager is later cast to
        // LinearLayoutManager and throws if it is another type.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }

        // Determine the center position of the RecyclerView
        View centerView = findSnapView(layoutManager);
        if (centerView == null) {
            return RecyclerView.NO_POSITION;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        int centerPosition = layoutManager.getPosition(centerView);

        // Determine which position to snap to based on velocity and position
        int snapPosition;
        // Only horizontal velocity counts, and the bounds are exclusive. Velocity 400 snaps to the
        // center item, 401 to the last visible item and -401 to the first.
        if (velocityX > 400) { // Scroll to the right
            snapPosition = lastVisiblePosition;
        } else if (velocityX < -400) { // Scroll to the left
            snapPosition = firstVisiblePosition;
        } else { // Stop the scrolling at the center
            snapPosition = centerPosition;
        }

        if (snapPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        // Updated only when a position is found; otherwise it keeps its previous value.
        targetPosition = snapPosition;
        return snapPosition;
    }
}
