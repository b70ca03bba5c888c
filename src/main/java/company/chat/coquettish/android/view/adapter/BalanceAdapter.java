/*
 * Binds a list of Balance records into RecyclerView rows, one BalanceViewHolder per row. The
 * RecyclerView calls onCreateViewHolder and onBindViewHolder, which pass the work to createHolder
 * and bindHolder. bindHolder turns each record's type code into a sign, a color and a label.
 * setBalances swaps in a whole new list and redraws every row.
 */
package company.chat.coquettish.android.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.bean.Balance;

import java.util.List;

public class BalanceAdapter extends RecyclerView.Adapter {

    /**
     * Static, so each new adapter replaces the activity held for all instances.
     */
    private static Activity activity;
    private List<Balance> balances;

    public BalanceAdapter(Activity activity, List<Balance> balances) {
        BalanceAdapter.activity = activity;
        this.balances = balances;
    }

    @Override
    public int getItemCount() {
        // The list is not null-checked, so the constructor and setBalances must be given a
        // non-null list.
        return balances.size();
    }

    public BalanceViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.balance_list_item, parent, false);
        BalanceViewHolder vh = new BalanceViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BalanceViewHolder) holder, position);
    }

    public void bindHolder(BalanceViewHolder holder, int position) {
        Balance balance = balances.get(position);
        holder.timeView.setText(balance.getCreateTime());
        // Types 1, 2 and 5 show a plus sign in the first color, and types 3 and 4 show a minus
        // sign in the second. Any other type leaves the amount and label showing whatever a
        // recycled row last held. Example: type 3 with getShowMoney giving 12.50 shows "-￥12.50".
        if (balance.getType() == 1) {
            holder.amountView.setTextColor(Color.parseColor("#00cc18"));
            holder.amountView.setText("+ ￥" + balance.getShowMoney());
            holder.typeView.setText("充值");
        } else if (balance.getType() == 2) {
            holder.amountView.setTextColor(Color.parseColor("#00cc18"));
            holder.amountView.setText("+ ￥" + balance.getShowMoney());
            holder.typeView.setText("收入");
        } else if (balance.getType() == 3) {
            holder.amountView.setTextColor(Color.parseColor("#f83b5f"));
            holder.amountView.setText("-￥" + balance.getShowMoney());
            holder.typeView.setText("消费");
        } else if (balance.getType() == 4) {
            holder.amountView.setTextColor(Color.parseColor("#f83b5f"));
            holder.amountView.setText("-￥" + balance.getShowMoney());
            holder.typeView.setText("提现");
        }else if (balance.getType() == 5) {
            holder.amountView.setTextColor(Color.parseColor("#00cc18"));
            holder.amountView.setText("+ ￥" + balance.getShowMoney());
            holder.typeView.setText("系统赠送");
        }
        // The tag lets code that receives the row view read back the bound record.
        holder.itemView.setTag(balance);
    }

    public void setBalances(List<Balance> balances) {
        this.balances = balances;
        // The whole list is redrawn, since no per-item changes are computed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
