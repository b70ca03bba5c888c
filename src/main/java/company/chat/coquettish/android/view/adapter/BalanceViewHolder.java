/*
 * Holds the three text views of a balance row, found once when the holder is created, so binding
 * does not repeat findViewById.
 */
package company.chat.coquettish.android.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import company.chat.coquettish.android.R;

public class BalanceViewHolder extends RecyclerView.ViewHolder {
    public TextView timeView;
    public TextView amountView;
    public TextView typeView;

    public BalanceViewHolder(View itemView) {
        super(itemView);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        amountView = (TextView) itemView.findViewById(R.id.tv_amount);
        // The type label is shown in the view with id tv_title.
        typeView = (TextView)itemView.findViewById(R.id.tv_title);
    }

}
