/*
 * Handles refresh messages for MatchFragment. Message 0 resets pageNo to 1 and calls loadRooms.
 */
package company.chat.coquettish.android.view.fragment;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final MatchFragment fragment;

    RefreshHandler(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // What 0 starts a reload from page 1, and any other code is ignored.
            case 0:
                fragment.pageNo = 1;
                fragment.loadRooms();
                break;
        }
    }
}
