package company.chat.coquettish.android.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.af;
import android.util.Log;

import c.a.a.a.e_2;

import com.b.a.a.q;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.ui.ToastHelper;
import company.chat.coquettish.android.util.AppUtils;

import org.json.JSONObject;

/**
 * Handles the withdrawal request from AdvanceActivity. The progress dialog is dismissed only in
 * e(), not on the success or failure paths.
 */
class ApplyWithdrawalCallback extends q {

    final AdvanceActivity activity;
    final ProgressDialog dialog;

    ApplyWithdrawalCallback(AdvanceActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject jsonObject) {//成功时调用
        Log.e("eeeeeeeeeeee", "applyWithdrawal onSuccess--jsonObject:" + jsonObject);
        if (AppUtils.handleError(activity, jsonObject, dialog)) {
            return;
        } else {
            // Same action and extra that UpdatePwdCallback sends, and receivers match on this
            // exact string.
            Intent sessIntent = new Intent("action_main_seesion");
            sessIntent.putExtra("sessionSucc", true);
            activity.sendBroadcast(sessIntent);
            // Pressing OK closes AdvanceActivity through AdvanceDismissListener.
            new af(activity).b(R.string.advance_tip).a(R.string.ok, new AdvanceDismissListener(this)).b().show();
        }
    }

    @Override
    public void a(int statusCode, e_2[] headers, String response, Throwable throwable) {//错误时调用
        Log.e("eeeeeeeeeeee", "applyWithdrawal onFailure--throwable:" + throwable);
        ToastHelper.makeToast(activity, R.string.neterror).show();
    }

    @Override
    public void e() {
        dialog.dismiss();
    }
}
