package company.chat.coquettish.android.view.fragment;

class PullRefreshHandler extends in.srain.cube.views.ptr.PtrDefaultHandler {
    final MatchFragment fragment;

    PullRefreshHandler(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout ptrFrameLayout) {
        fragment.refreshHandler.postDelayed(new RefreshDelayRunnable(this), 1000);
    }
}
