/*
 * Leaves the guide screen for MainActivity, passing the guide's loggedIn flag as sessionSucc, then
 * finishes the guide so Back does not return to it.
 */
package company.chat.coquettish.android.view.activity;

import android.content.Intent;
import android.view.View;

class GuideStartClickListener
  implements View.OnClickListener
{
  final GuideActivity activity;

  GuideStartClickListener(GuideActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent(this.activity, MainActivity.class);
    intent.putExtra("sessionSucc", this.activity.loggedIn);
    this.activity.startActivity(intent);
    this.activity.finish();
  }
}
