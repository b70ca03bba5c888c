/*
 * Base activity that gives each instance one click listener: any view handed getClickListener()
 * reports its clicks to onUserInteraction, which does nothing here so subclasses override it, and
 * the lifecycle overrides only call the framework.
 */
package company.chat.coquettish.android.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class BaseActivity extends FragmentActivity {

	private View.OnClickListener clickListener = new ClickForwarder(this);

	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState,
			PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onUserInteraction(View view) {
	}

	public void onEvent(Object obj) {
	}
}
