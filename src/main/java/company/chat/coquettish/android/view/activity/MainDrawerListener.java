/*
 * When the drawer reports a slide offset of 0, this listener opens the screen that matches the
 * position MainMenuItemClickListener last stored in currentTab. Afterwards it resets currentTab to
 * -1. The open, close and state callbacks do nothing.
 */
package company.chat.coquettish.android.view.activity;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;

class MainDrawerListener
  implements DrawerLayout.DrawerListener
{
  final MainActivity activity;

  MainDrawerListener(MainActivity activity)
  {
    this.activity = activity;
  }

  public void onDrawerClosed(View drawerView)
  {
  }

  public void onDrawerOpened(View drawerView)
  {
  }

  public void onDrawerSlide(View drawerView, float slideOffset)
  {
    // Only acts when the drawer is fully closed, which it reports as offset 0.
    if (slideOffset == 0.0F)
    {
      Log.e("tttttttttttttttt", "----selectMark:" + this.activity.currentTab);
      // Positions 1 to 4 each map to a screen; any other value, including the -1 reset, opens
      // nothing.
      switch (this.activity.currentTab)
      {
      case 1:
        {
          Intent intent = new Intent(this.activity, RoyaltyActivity.class);
          this.activity.startActivity(intent);
          break;
        }
      case 2:
        {
          Intent intent = new Intent(this.activity, RechargeActivity.class);
          this.activity.startActivity(intent);
          break;
        }
      // Tab 3 opens BankActivity to bind a card when none is bound, otherwise AdvanceActivity; both receive the
      // balance. Without user info nothing opens.
      case 3:
        if (this.activity.userInfo != null)
        {
          Intent intent;
          if (this.activity.userInfo.getIsHaveBank() != 1)
          {
            intent = new Intent(this.activity, BankActivity.class);
            intent.putExtra("balance", this.activity.userInfo.getMoney());
          }
          else
          {
            intent = new Intent(this.activity, AdvanceActivity.class);
            intent.putExtra("balance", this.activity.userInfo.getMoney());
          }
          this.activity.startActivity(intent);
        }
        break;
      case 4:
        {
          Intent intent = new Intent(this.activity, NotifActivity.class);
          this.activity.startActivity(intent);
          break;
        }
      default:
        break;
      }
      // Reset after every fully closed callback, so a later zero-offset call does not open the
      // same screen again.
      this.activity.currentTab = -1;
    }
  }

  public void onDrawerStateChanged(int newState)
  {
  }
}
