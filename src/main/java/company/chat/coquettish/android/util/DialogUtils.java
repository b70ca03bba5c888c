/*
 * Builds and shows dialogs that cannot be dismissed by tapping outside or pressing back, and
 * returns them so the caller can close them.
 */
package company.chat.coquettish.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import company.chat.coquettish.android.R;

public class DialogUtils {


	public static AlertDialog showCustomDialog(Activity activity, View view) {
		// The view must contain both ids; otherwise findViewById returns null and setTag throws.
		Button submit = (Button) view.findViewById(R.id.commDialog_btn_OK);
		ImageView close = (ImageView) view.findViewById(R.id.commDialog_iv_cancel);
		// Tags the close icon 0 and the OK button 1 so a shared click handler can tell them apart
		// through getTag(); neither view gets a listener here.
		int showType = 0;
		close.setTag(showType);
		submit.setTag(showType + 1);

		AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setCanceledOnTouchOutside(false); // 不可点击其他地方取消
		alertDialog.setCancelable(false);// 点击返回按钮不可以取消
		alertDialog.setView(view);
		alertDialog.show();
		return alertDialog;
	}

	/**
	 * 通过String构建进度条
	 */
	public static ProgressDialog showProgressDialogWithMessage(Context context,
			String message) {
		ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage(message);
		pd.setCanceledOnTouchOutside(false); // 不可点击其他地方取消
		pd.setCancelable(false);// 点击返回按钮不可以取消
		pd.show();
		return pd;
	}

	/**
	 * 通过通用化Id构建进度条
	 */
	public static ProgressDialog showProgressDialogById(Context context, int str) {
		ProgressDialog pd = new ProgressDialog(context);
		// str is a string resource id, resolved through the context's resources.
		pd.setMessage(context.getResources().getString(str));
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(false);
		pd.show();
		return pd;
	}



}
