/*
 * Binds a list of Notif records into RecyclerView rows through NotifViewHolder, with
 * onCreateViewHolder and onBindViewHolder passing the work to createHolder and bindHolder. Each
 * row shows a fixed title, the creation time in full-width parentheses and the message. setNotifs
 * replaces the list and redraws every row.
 */
package company.chat.coquettish.android.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.bean.Notif;

import java.util.List;

public class NotifAdapter extends RecyclerView.Adapter {

    /**
     * Static and shared by all instances; each constructor call overwrites it.
     */
    private static Activity activity;
    private List<Notif> notifs;

    public NotifAdapter(Activity activity, List<Notif> notifs) {
        NotifAdapter.activity = activity;
        this.notifs = notifs;
    }

    @Override
    public int getItemCount() {
        // The list must not be null here, since it is used without a check.
        return notifs.size();
    }

    public NotifViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notif_list_item, parent, false);
        NotifViewHolder vh = new NotifViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NotifViewHolder) holder, position);
    }

    public void bindHolder(NotifViewHolder holder, int position) {
        Notif notif = notifs.get(position);
        holder.titleView.setText("系统通知");
        // Example: a creation time of 10:00 is shown as "（10:00）".
        holder.timeView.setText("（" + notif.getCreateTime() + "）");
        holder.messageView.setText(notif.getMessage());
        // The tag lets code handling the row view read back its Notif.
        holder.itemView.setTag(notif);
    }

    public void setNotifs(List<Notif> notifs) {
        this.notifs = notifs;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
