/*
 * Looks up the avatar, name, price and status views of a room row once when the holder is built,
 * so binding only has to set their content.
 */
package company.chat.coquettish.android.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import company.chat.coquettish.android.R;

public class RoomViewHolder extends RecyclerView.ViewHolder {
    /**
     * A Drawee view, so the avatar can be loaded from a URI with setImageURI.
     */
    public SimpleDraweeView avatarView;
    public TextView nameView;
    public TextView priceView;
    /**
     * Package-private, and read by the adapter in the same package.
     */
    ImageView statusView;

    public RoomViewHolder(View itemView) {
        super(itemView);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        priceView = (TextView) itemView.findViewById(R.id.tv_price);
        statusView = (ImageView) itemView.findViewById(R.id.iv_status);
    }

}
