/*
 * Posted by MatchFragment.startRefresh. It starts the refresh layout's auto refresh, whose
 * callback leads to the room reload.
 */
package company.chat.coquettish.android.view.fragment;

class StartRefreshRunnable implements Runnable {
    final MatchFragment fragment;

    StartRefreshRunnable(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh(true);
    }
}
