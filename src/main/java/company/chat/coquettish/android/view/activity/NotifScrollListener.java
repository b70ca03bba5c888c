package company.chat.coquettish.android.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class NotifScrollListener extends RecyclerView.OnScrollListener {

    private final NotifActivity activity;

    NotifScrollListener(NotifActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // scrolling stopped: load the next page once the last item is shown
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == layoutManager
                .getItemCount()) {
            // page is raised before the bound check. Each later stop at the end keeps raising it
            // past totalPages without loading. NotifListCallback relies on page > 1 to append.
            activity.page++;
            if (activity.page <= activity.totalPages) {
                activity.loadNotifications();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
