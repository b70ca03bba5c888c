package company.chat.coquettish.android.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Requests the next bill page when scrolling stops on the last item.
 */
class BillListScrollListener extends RecyclerView.OnScrollListener {

    final RoyaltyActivity activity;

    BillListScrollListener(RoyaltyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager llManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // load the next page once scrolling stops on the last item
        if (newState == RecyclerView.SCROLL_STATE_IDLE && llManager.findLastVisibleItemPosition() == llManager.getItemCount() - 1) {
            // page is raised before the bound check. With totalPages 3, a scroll at page 3 moves
            // page to 4 and loads nothing.
            activity.page += 1;
            if (activity.page <= activity.totalPages)
                activity.loadBalances();
        }
    }
}
