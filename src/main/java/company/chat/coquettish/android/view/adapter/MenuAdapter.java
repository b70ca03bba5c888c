/*
 * Backs a side-menu ListView with a fixed list of seven entries, where each entry's type picks one
 * of three row layouts and getView reuses convertView for that type. The balance, version name and
 * logout visibility are kept in fields and read only when a row is drawn. Values changed through
 * setBalance or setShowLogout therefore appear only after the list redraws its rows.
 */
package company.chat.coquettish.android.view.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.TextViewCompat;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.bean.LvMenuItem;
import company.chat.coquettish.android.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuAdapter extends BaseAdapter {

    /**
     * This order fixes the row positions, and each item's type field decides which of getView's
     * three layouts draws it.
     */
    private List<LvMenuItem> menuItems = new ArrayList<>(Arrays.asList(
            new LvMenuItem(R.drawable.ic_menu_balance, "余额"),
            new LvMenuItem(R.drawable.ic_menu_recharge, "充值"),
            new LvMenuItem(R.drawable.ic_menu_cashout, "提现"),
            new LvMenuItem(R.drawable.ic_menu_notice, "通知"),
            new LvMenuItem(),
            new LvMenuItem("检查新版本"),
            new LvMenuItem("退出登录")));

    private LayoutInflater inflater;
    private Context context;
    private float balance; // 账户余额
    /**
     * A pixel size taken from the dp24 dimension, used as both the width and height of each icon's
     * bounds.
     */
    private final int iconSize; // icon大小
    private String versionName; // 版本号名称
    private boolean showLogout; // 是否显示退出登录按钮

    public MenuAdapter(Context context, boolean showLogout) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // 获取icon大小
        this.iconSize = context.getResources().getDimensionPixelSize(R.dimen.dp24);
        this.showLogout = showLogout;
        this.versionName = AppUtils.getVersionName(this.context);
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    /**
     * Multiplies the drawable's colors by the theme's secondary text color. If the theme does not
     * resolve that attribute, the drawable is left unchanged.
     */
    public void tintDrawable(Drawable drawable) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.textColorSecondary, typedValue, true)) {
            drawable.setColorFilter(
                    context.getResources().getColor(typedValue.resourceId),
                    PorterDuff.Mode.MULTIPLY);
        }
    }

    public void setShowLogout(boolean showLogout) {
        this.showLogout = showLogout;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The value must lie in 0..2 to match getViewTypeCount, because ListView recycling relies
        // on it.
        return menuItems.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // The three layouts are the icon row, the button row and the spacer.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        LvMenuItem item = menuItems.get(position);

        switch (item.type) {
            case 0: // 带图标的菜单项
                TextView tvMenu;
                // A convertView passed in comes from a row of the same view type, so it has the
                // same layout and can be cast the same way.
                if (convertView == null) {
                    view = inflater.inflate(R.layout.menu_list_item, parent, false);
                } else {
                    view = convertView;
                }

                tvMenu = (TextView) view;
                if (item.name.equals("余额")) {
                    // The balance row uses HTML to show the label and the amount in two colors,
                    // and the three nbsp entities add spacing. Example: a balance of 8.5 appears
                    // as ￥8.5 after the label, in float's default string form.
                    tvMenu.setText(Html.fromHtml("<font color=#717070>余额</font><font color=#ffe200>&nbsp&nbsp&nbsp￥" + balance + "</font>"));
                } else {
                    tvMenu.setText(item.name);
                }

                Drawable icon = context.getResources().getDrawable(item.icon);
                tintDrawable(icon);
                if (icon != null) {
                    // Bounds must be set first, because setCompoundDrawablesRelative draws a
                    // drawable at its current bounds rather than its intrinsic size.
                    icon.setBounds(0, 0, iconSize, iconSize);
                    TextViewCompat.setCompoundDrawablesRelative(tvMenu, icon, null, null, null);
                }
                break;
            case 1: // 按钮项
                if (convertView == null) {
                    view = inflater.inflate(R.layout.menu_button_item, parent, false);
                } else {
                    view = convertView;
                }

                // The logout row is hidden rather than removed, so positions stay fixed. The other
                // branch makes a reused view visible again.
                if (item.name.equals("退出登录") && !showLogout) {
                    view.setVisibility(View.GONE);
                } else {
                    ((TextView) view).setText(item.name);
                    view.setVisibility(View.VISIBLE);
                }

                // Replaces the text set just above, adding two spaces, a "v" and the app's version
                // name.
                if (item.name.equals("检查新版本")) {
                    ((TextView) view).setText("检查新版本" + "  v" + versionName);
                }
                break;
            case 2: // 分隔项
                if (convertView == null) {
                    view = inflater.inflate(R.layout.menu_space_item, parent, false);
                } else {
                    view = convertView;
                }
                break;
            default:
                view = convertView;
        }
        return view;
    }
}
