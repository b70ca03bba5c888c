/*
 * After the pull delay, sends message 0 to the fragment's refreshHandler, which reloads the first
 * page.
 */
package company.chat.coquettish.android.view.fragment;

class RefreshDelayRunnable implements Runnable {
    final PullRefreshHandler ptrHandler;

    RefreshDelayRunnable(PullRefreshHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    @Override
    public void run() {
        ptrHandler.fragment.refreshHandler.obtainMessage(0).sendToTarget();
    }
}
