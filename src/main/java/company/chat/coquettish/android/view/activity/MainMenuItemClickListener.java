/*
 * Handles taps on the main drawer menu. A user who is not logged in is sent to RegActivity
 * whatever row was tapped. Otherwise the position is stored in currentTab for MainDrawerListener
 * and the row opens RoyaltyActivity, RechargeActivity, BankActivity or AdvanceActivity, or
 * NotifActivity. Row 6 runs a version check, and row 7 asks for confirmation before logging out.
 */
package company.chat.coquettish.android.view.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import company.chat.coquettish.android.R;

class MainMenuItemClickListener
        implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MainMenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This branch runs only when loggedIn is false, so sessionSucc is always passed as false.
        if (!this.activity.loggedIn) {
            Intent intent = new Intent(this.activity, RegActivity.class);
            intent.putExtra("sessionSucc", this.activity.loggedIn);
            this.activity.startActivity(intent);
            return;
        }
        // Stored before navigating so MainDrawerListener can read the same position when the
        // drawer reports it has closed.
        this.activity.currentTab = position;
        switch (position) {
            case 1: {
                Intent intent = new Intent(this.activity, RoyaltyActivity.class);
                this.activity.startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent(this.activity, RechargeActivity.class);
                this.activity.startActivity(intent);
                break;
            }
            // Chooses BankActivity when getIsHaveBank() is anything but 1: 0 opens BankActivity, 1
            // opens AdvanceActivity. While userInfo is still null, because UserInfoResponseHandler
            // has not filled it, nothing opens.
            case 3:
                if (this.activity.userInfo != null) {
                    Intent intent;
                    if (this.activity.userInfo.getIsHaveBank() != 1) {
                        intent = new Intent(this.activity, BankActivity.class);
                        intent.putExtra("balance", this.activity.userInfo.getMoney());
                    } else {
                        intent = new Intent(this.activity, AdvanceActivity.class);
                        intent.putExtra("balance", this.activity.userInfo.getMoney());
                    }
                    this.activity.startActivity(intent);
                }
                break;
            case 4: {
                Intent intent = new Intent(this.activity, NotifActivity.class);
                this.activity.startActivity(intent);
                break;
            }
            case 6:
                // false means not silent, so UpdateVersionResponseHandler also shows a toast when
                // the server reports no newer version.
                this.activity.checkLatestVersion(false);
                break;
            case 7:
                // Cancel only closes the dialog; the confirm button hands control to
                // LogoutListener, which receives this listener.
                new AlertDialog.Builder(this.activity).setMessage(R.string.logout_prompt).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.confirm, new LogoutListener(this)).create().show();
                break;
            // Positions 0 and 5, and any other, do nothing apart from being stored in currentTab.
            default:
                break;
        }
    }
}
