/*
 * Hides the MainActivity's floating button while the room list scrolls down and shows it again
 * when it scrolls up. Each change plays the fragment's hide or show animation, and moves of 5
 * pixels or less are ignored.
 */
package company.chat.coquettish.android.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ScrollToggleListener extends RecyclerView.OnScrollListener {
    final MatchFragment fragment;

    ScrollToggleListener(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        super.onScrollStateChanged(rv, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Positive dy is downward scrolling. Zero and upward scrolling fall to the else branch.
        if (dy > 0) {
            // The visibility check stops the animation replaying on every scroll event. A dy of 3
            // changes nothing, and a dy of 12 hides a visible button.
            if (fragment.mainActivity.fab.getVisibility() == View.VISIBLE && Math.abs(dy) > 5) {
                fragment.mainActivity.fab.setVisibility(View.GONE);
                fragment.mainActivity.fab.startAnimation(fragment.hideAnimation);
            }
        } else {
            // A dy of 0 reaches here but fails the > 5 test, so nothing changes.
            if (fragment.mainActivity.fab.getVisibility() == View.GONE && Math.abs(dy) > 5) {
                fragment.mainActivity.fab.setVisibility(View.VISIBLE);
                fragment.mainActivity.fab.startAnimation(fragment.showAnimation);
            }
        }
    }
}
