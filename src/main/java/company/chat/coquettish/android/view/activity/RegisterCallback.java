package company.chat.coquettish.android.view.activity;

import android.util.Log;

import c.a.a.a.e_2;

import com.b.a.a.q;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.widget.ToastHelper;

import org.json.JSONObject;

class RegisterCallback extends q {

    final RegActivity activity;

    RegisterCallback(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void e() {

    }

    /**
     * If the response carries no error, this calls setPassword. The body is not parsed further, so
     * there is no JSON failure path.
     */
    @Override
    public void a(int statusCode, e_2[] headers, JSONObject jsonObject) {
        Log.e("eeeeeeeeeeee", "register onSuccess--jsonObject:" + jsonObject);
        if (!AppUtils.isResponseError(activity, jsonObject, null)) {
            activity.setPassword();
        }
    }

    /**
     * A request failure only logs and shows the network error toast; no activity state changes.
     */
    @Override
    public void a(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
        Log.e("eeeeeeeeeeee", "register onFailure--throwable:" + throwable);
        ToastHelper.makeToast(activity, R.string.network_error).show();
    }
}
