/*
 * Callback for a tap on a room row, given both the row view and the Room bound to it.
 */
package company.chat.coquettish.android.view.adapter;

import android.view.View;

import company.chat.coquettish.android.bean.Room;

public interface OnRoomClickListener {
    void onRoomClick(View view, Room room);
}
