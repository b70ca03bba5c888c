/*
 * Opens the update address from the version dialog as an ACTION_VIEW intent, started from the
 * MainActivity held by the owning UpdateVersionResponseHandler. The system then chooses an app,
 * such as a browser, to show it.
 */
package company.chat.coquettish.android.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class VersionUpdateClickListener
  implements DialogInterface.OnClickListener
{
  final UpdateVersionResponseHandler owner;
  final String updateUrl;

  VersionUpdateClickListener(UpdateVersionResponseHandler owner, String updateUrl)
  {
    this.owner = owner;
    this.updateUrl = updateUrl;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    Uri uri = Uri.parse(this.updateUrl);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    this.owner.activity.startActivity(intent);
  }
}
