/*
 * Reacts to the start of a pull or auto refresh by posting a RefreshDelayRunnable on the
 * fragment's refreshHandler, 1000 ms later.
 */
package company.chat.coquettish.android.view.fragment;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class PullRefreshHandler extends PtrDefaultHandler {
    final MatchFragment fragment;

    PullRefreshHandler(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Posting through the fragment's handler ties the delayed reload to it instead of the
        // layout.
        fragment.refreshHandler.postDelayed(new RefreshDelayRunnable(this), 1000);
    }
}
