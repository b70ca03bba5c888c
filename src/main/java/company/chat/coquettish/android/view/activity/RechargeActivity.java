/*
 * Lets the user enter a top-up amount and sends it to the add-money endpoint. onCreate binds the
 * two views, then attaches this activity as the pay button's click listener and a text watcher to
 * the amount field. A pay tap parses the amount and rejects zero, then submitRecharge builds the
 * request. It sends a header JSON plus a Base64 body holding the amount and a cipher from
 * AppUtils.md5Sec, and hands a progress dialog to AddMoneyCallback.
 */
package company.chat.coquettish.android.view.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.beecloud.async.BCCallback;
import com.loopj.android.http.RequestParams;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.config.AppConfig;
import company.chat.coquettish.android.widget.ToastHelper;
import company.chat.coquettish.android.json.JsonParser;
import company.chat.coquettish.android.net.HttpUtils;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.util.Base64Util;
import company.chat.coquettish.android.util.DialogUtils;
import company.chat.coquettish.android.util.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the amount field on each pay tap; only the zero check in onClick reads it.
     */
    private int amount;
    TextWatcher amountWatcher = new RechargeTextWatcher(this);
    BCCallback payCallback = new PaymentResultCallback(this);

    Button payButton;
    EditText amountEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    /**
     * 赋值
     */
    private void initViews() {
        setTitle(R.string.amount_recharge);
        payButton = (Button) findViewById(R.id.ra_pay_btn);
        amountEdit = (EditText) findViewById(R.id.ra_amount);
    }

    private void setupListeners() {
        payButton.setOnClickListener(this);
        amountEdit.addTextChangedListener(amountWatcher);
    }

    private void initData() {
    }

    private void submitRecharge() {

        // When offline, only a toast is shown: no dialog is opened and no request is sent.
        if (!networkMonitor.isConnected()) {
            ToastHelper.makeToast(RechargeActivity.this,R.string.check_your_network).show();
        }else{

            // Appending "" turns the field's Editable into a String, so the body carries exactly
            // the typed text.
            String moneyStr = amountEdit.getText() + "";
            ProgressDialog progressDialog = DialogUtils.showProgressDialogWithMessage(this, "loading....");
            RequestParams requestParams = new RequestParams();
            JsonParser parser = new JsonParser(this);
            String httpHeadJson = parser.buildHttpHeadJson(this);
            // Falls back to -1 when no user id has been stored yet.
            int userId = (int) SharedPrefs.get(this, "userId", -1);
            requestParams.put("head", httpHeadJson);

            // The amount text is joined between the user id and a fixed suffix before hashing,
            // e.g. user 42 and amount "100" give "42100top-up".
            String cipherStr = userId + moneyStr + "top-up";
            String cipher = AppUtils.md5Sec(cipherStr);
            JSONObject bodyJson = new JSONObject();
            try {
                bodyJson.put("money", moneyStr);
                bodyJson.put("cipher", cipher);
            } catch (JSONException e) {

            }

            // Only the body is Base64-encoded; the head goes as plain JSON text.
            requestParams.put("body", Base64Util.encode(bodyJson.toString()));

            AppConfig config = new AppConfig();
            String addMoneyUrl = config.addMoneyUrl;
            // The progress dialog opened above and the amount string are passed to
            // AddMoneyCallback, so whatever happens to them after the response happens there.
            HttpUtils.sendRequest(addMoneyUrl, requestParams, new AddMoneyCallback(this, progressDialog, moneyStr));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before setupListeners, because the listeners are attached to the
        // fields it assigns.
        initViews();
        setupListeners();
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ra_pay_btn:
                // Reads the field text as a whole number; a value of zero shows a toast and stops
                // before any network check.
                amount = Integer.parseInt(amountEdit.getText() + "");
                if (amount == 0) {
                    ToastHelper.makeToast(this, R.string.amount_should_larger).show();
                    return;
                }
                submitRecharge();
                break;
        }
    }
}
