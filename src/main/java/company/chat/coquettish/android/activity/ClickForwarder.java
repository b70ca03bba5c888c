/*
 * Click listener that passes every clicked view to its activity's onUserInteraction; BaseActivity
 * creates one per instance.
 */
package company.chat.coquettish.android.activity;

import android.view.View;

/**
 * Conveys click events to the activity.
 */
class ClickForwarder implements View.OnClickListener {

	final BaseActivity activity;

	ClickForwarder(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onUserInteraction(view);
	}
}
