/*
 * Caches the time, title and message text views of a notification row, found once when the holder
 * is created.
 */
package company.chat.coquettish.android.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import company.chat.coquettish.android.R;

public class NotifViewHolder extends RecyclerView.ViewHolder {
    public TextView timeView;
    public TextView titleView;
    public TextView messageView;

    public NotifViewHolder(View itemView) {
        super(itemView);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        // Each id must exist in the row layout; otherwise the field stays null and the setText
        // calls in binding fail.
        messageView = (TextView)itemView.findViewById(R.id.tv_message);
    }

}
