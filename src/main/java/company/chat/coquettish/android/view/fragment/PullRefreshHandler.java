package company.chat.coquettish.android.view.fragment;

class PullRefreshHandler extends com.chanven.lib.cptr.d_2 {
    final MatchFragment fragment;

    PullRefreshHandler(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.chanven.lib.cptr.e ptrFrameLayout) {
        fragment.refreshHandler.postDelayed(new RefreshDelayRunnable(this), 1000);
    }
}
