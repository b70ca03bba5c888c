/*
 * Runs the withdrawal screen. The balance arrives as the "balance" extra, and the bound card is
 * fetched from userBankUrl. A positive amount the user types is sent to applyWithdrawalUrl, with a
 * progress dialog handed to ApplyWithdrawalCallback. Changing the card opens BankActivity in
 * update mode for a result, and a RESULT_OK reply fetches the card again. onCreate must call
 * initViews before setupListeners and initData, because both of those use the views it finds.
 */
package company.chat.coquettish.android.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.config.AppConfig;
import company.chat.coquettish.android.json.JsonParser;
import company.chat.coquettish.android.net.HttpUtils;
import company.chat.coquettish.android.util.DialogUtils;
import company.chat.coquettish.android.widget.ToastHelper;

/**
 * 提现：显示余额和绑定的银行卡，申请提现
 */
public class AdvanceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The request code for BankActivity; onActivityResult matches on it to reload the card.
     */
    private static final int REQUEST_CHANGE_BANK = 1;

    /**
     * Read from the launching intent, and passed on to BankActivity as its own "balance" extra.
     */
    float balance;
    /**
     * The bound card's number, written by UserBankCallback.
     */
    String bankCode;

    TextView balanceText;
    TextView bankNameText;
    TextView changeBankText;
    EditText amountEdit;
    Button submitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupListeners();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        setTitle(R.string.withdraw);
        balanceText = (TextView) findViewById(R.id.advance_balance);
        bankNameText = (TextView) findViewById(R.id.advance_bank_name);
        changeBankText = (TextView) findViewById(R.id.advance_change_bank);
        amountEdit = (EditText) findViewById(R.id.advance_amount);
        submitButton = (Button) findViewById(R.id.advance_submit);
    }

    private void setupListeners() {
        changeBankText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void initData() {
        // A missing extra shows a balance of 0.
        balance = getIntent().getFloatExtra("balance", 0);
        balanceText.setText(getString(R.string.advance_balance_format, balance));
        loadUserBank();
    }

    /**
     * 加载绑定的银行卡，UserBankCallback fills bankNameText and bankCode
     */
    final void loadUserBank() {
        // Without a network it only toasts, and bankNameText and bankCode keep their earlier
        // values.
        if (!networkMonitor.isConnected()) {
            ToastHelper.makeToast(this, R.string.network_error).show();
            return;
        }
        RequestParams params = new RequestParams();
        JsonParser jsonParser = new JsonParser(this);
        // The card lookup sends only the head JSON and no other parameter.
        params.put("head", jsonParser.buildHttpHeadJson(this));
        AppConfig config = new AppConfig();
        HttpUtils.sendRequest(config.userBankUrl, params, new UserBankCallback(this));
    }

    /**
     * 申请提现
     */
    private void submitWithdrawal(String moneyStr) {
        if (!networkMonitor.isConnected()) {
            ToastHelper.makeToast(this, R.string.check_your_network).show();
        } else {
            // The dialog is shown before the request starts and is passed on to the callback to
            // close.
            ProgressDialog progressDialog = DialogUtils.showProgressDialogById(this, R.string.submitting);
            RequestParams params = new RequestParams();
            JsonParser jsonParser = new JsonParser(this);
            params.put("head", jsonParser.buildHttpHeadJson(this));
            // The text as typed is sent, not the parsed float, so "10.50" goes out unchanged.
            params.put("money", moneyStr);
            AppConfig config = new AppConfig();
            HttpUtils.sendRequest(config.applyWithdrawalUrl, params, new ApplyWithdrawalCallback(this, progressDialog));
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks on any other view fall through and do nothing.
        switch (view.getId()) {
            case R.id.advance_change_bank: {
                Intent intent = new Intent(this, BankActivity.class);
                intent.putExtra("balance", balance);
                // Update mode makes BankActivity send the card to updateBankUrl and return
                // RESULT_OK instead of binding a new card.
                intent.putExtra(BankActivity.EXTRA_UPDATE, true);
                startActivityForResult(intent, REQUEST_CHANGE_BANK);
                break;
            }
            case R.id.advance_submit: {
                // Appending "" turns the Editable into a String.
                String moneyStr = amountEdit.getText() + "";
                float amount;
                try {
                    amount = Float.parseFloat(moneyStr);
                } catch (NumberFormatException e) {
                    // Text that is not a number, such as "" or "abc", counts as 0 and is rejected
                    // below.
                    amount = 0;
                }
                // Written as !(amount > 0) so that NaN is rejected too, since every comparison
                // with NaN is false. For example, "NaN" parses but stops here, and "-5" and "0"
                // stop as not positive.
                if (!(amount > 0)) {
                    ToastHelper.makeToast(this, R.string.amount_should_larger).show();
                    return;
                }
                submitWithdrawal(moneyStr);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BankActivity returns RESULT_OK once the new card is saved.
        if (requestCode == REQUEST_CHANGE_BANK && resultCode == RESULT_OK) {
            // Fetches the card again so the screen shows the one just saved.
            loadUserBank();
        }
    }
}
