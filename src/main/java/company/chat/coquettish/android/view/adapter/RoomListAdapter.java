/*
 * Shows rooms in a RecyclerView and reports taps on them. Every row view created gets this adapter
 * as its click listener. bindHolder stores the Room in the row's tag, and onClick reads that tag
 * back and passes it to the registered OnRoomClickListener. updateData swaps in a new list and
 * redraws all rows.
 */
package company.chat.coquettish.android.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.bean.Room;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.util.Base64Util;
import company.chat.coquettish.android.view.activity.MyApplication;

import java.util.List;

public class RoomListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Activity activity;
    private List<Room> rooms;
    private LayoutInflater inflater;
    private OnRoomClickListener listener = null;

    public RoomListAdapter(Activity activity, List<Room> rooms) {
        this.activity = activity;
        this.rooms = rooms;
        this.inflater = (LayoutInflater) MyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public RoomViewHolder createHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the application context rather than the parent's context.
        View itemView = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.room_list_item, parent, false);
        RoomViewHolder vh = new RoomViewHolder(itemView);
        // One listener serves every row; which room was tapped is known from the tag set in
        // bindHolder.
        itemView.setOnClickListener(this);
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RoomViewHolder) holder, position);
    }

    public void setOnRoomClickListener(OnRoomClickListener listener) {
        this.listener = listener;
    }

    public void bindHolder(RoomViewHolder holder, int position) {
        Room room = rooms.get(position);
        holder.nameView.setText(room.getNickName());
        holder.priceView.setText(room.getPrice() + "元/分钟");

        String headUrl = room.getHeadm();
        // The default image is set first, so a recycled row does not keep the previous room's
        // avatar when the new room has none.
        holder.avatarView.setImageResource(R.drawable.bg_default_head_small);
        if (!AppUtils.isEmpty(headUrl)) {
            holder.avatarView.setTag(headUrl);
            if (holder.avatarView.getTag() != null && holder.avatarView.getTag().equals(headUrl)) {
                // The stored avatar value is Base64-decoded into a URI string before the image is
                // loaded.
                Uri uri = Uri.parse(Base64Util.decode(headUrl));
                holder.avatarView.setImageURI(uri);
            }
        }

        // Status 2 and status 3 each map to their own icon. Any other status clears the icon, so a
        // recycled row shows none.
        if (room.getStatus() == 2) {
            holder.statusView.setImageResource(R.drawable.ic_chat_status);
        } else if (room.getStatus() == 3) {
            holder.statusView.setImageResource(R.drawable.ic_chat_other_status);
        } else {
            holder.statusView.setImageDrawable(null);
        }

        holder.itemView.setTag(room);
    }

    public void updateData(List<Room> rooms) {
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // bindHolder sets the tag on itemView, so a click carries that row's Room. With no
            // listener registered, taps are ignored.
            listener.onRoomClick(v, (Room) v.getTag());
        }
    }
}
