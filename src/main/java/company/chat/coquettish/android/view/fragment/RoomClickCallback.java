/*
 * Decides what a click on a room does. Clicking one's own room, or clicking while stored
 * onlinestatus is 1, shows a dialog instead of ordering. A room with status 3 shows a
 * seller-offline dialog. Any other room leads to MatchFragment.createOrder.
 */
package company.chat.coquettish.android.view.fragment;

import android.support.v7.app.AlertDialog;
import android.view.View;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.bean.Room;
import company.chat.coquettish.android.util.SharedPrefs;
import company.chat.coquettish.android.view.adapter.OnRoomClickListener;

class RoomClickCallback implements OnRoomClickListener {
    final MatchBuyerResponse matchHandler;

    RoomClickCallback(MatchBuyerResponse matchHandler) {
        this.matchHandler = matchHandler;
    }

    @Override
    public void onRoomClick(View view, Room room) {
        // The user's own id equal to the room's seller id means the user owns this room.
        if (matchHandler.buyerId == room.getSellerId()) {
            // 卖家自己
            new AlertDialog.Builder(matchHandler.fragment.getActivity())
                    .setMessage(R.string.room_own)
                    .setPositiveButton(R.string.button_i_got_it, new ConfirmDismissListener(this))
                    .create()
                    .show();
        } else if ((Integer) SharedPrefs.get(matchHandler.fragment.getActivity(), "onlinestatus", 0) == 1) {
            // Reached when stored onlinestatus is 1. The button here cancels the current match
            // rather than only closing.
            new AlertDialog.Builder(matchHandler.fragment.getActivity())
                    .setMessage(R.string.cancel_chat_first)
                    .setPositiveButton(R.string.button_i_got_it, new CancelMatchListener(this))
                    .create()
                    .show();
        } else {
            // Status 3 is checked only after the two cases above.
            if (room.getStatus() == 3) {
                new AlertDialog.Builder(matchHandler.fragment.getActivity())
                        .setMessage(R.string.seller_offline)
                        .setPositiveButton(R.string.close_label, new CloseDialogListener(this))
                        .create()
                        .show();
            } else {
                // Every status other than 3 goes straight to ordering.
                matchHandler.fragment.createOrder(room);
            }
        }
    }
}
