package company.chat.coquettish.android.view.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.config.AppConfig;
import company.chat.coquettish.android.json.JsonParser;
import company.chat.coquettish.android.net.HttpUtils;
import company.chat.coquettish.android.util.DialogUtils;
import company.chat.coquettish.android.widget.ToastHelper;

/**
 * 绑定银行卡。AdvanceActivity opens it with EXTRA_UPDATE to change the card instead: the card then
 * goes to updateBankUrl and the screen returns RESULT_OK.
 */
public class BankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Boolean extra: true when the bound card is to be changed.
     */
    static final String EXTRA_UPDATE = "update";

    /**
     * The "balance" extra; BindBankResponseHandler hands it on to AdvanceActivity.
     */
    float balance;
    private boolean isUpdate;

    // holder's name, card number, bank name
    EditText firstInput, secondInput, thirdInput;
    String firstText = "", secondText = "", thirdText = "";
    Button submitButton;

    /**
     * One watcher on each input; each checks the input it watches and the other two, so submit is
     * enabled only while all three hold text.
     */
    TextWatcher firstWatcher = new BankInputWatcher(this);
    TextWatcher secondWatcher = new BankFormWatcher(this);
    TextWatcher thirdWatcher = new BankFormWatcherAlt(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank;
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
        setTitle(R.string.bind_bank);
        firstInput = (EditText) findViewById(R.id.bank_holder_input);
        secondInput = (EditText) findViewById(R.id.bank_card_input);
        thirdInput = (EditText) findViewById(R.id.bank_name_input);
        submitButton = (Button) findViewById(R.id.bank_submit);
        submitButton.setEnabled(false);
    }

    private void setupListeners() {
        firstInput.addTextChangedListener(firstWatcher);
        secondInput.addTextChangedListener(secondWatcher);
        thirdInput.addTextChangedListener(thirdWatcher);
        submitButton.setOnClickListener(this);
    }

    private void initData() {
        balance = getIntent().getFloatExtra("balance", 0);
        isUpdate = getIntent().getBooleanExtra(EXTRA_UPDATE, false);
    }

    /**
     * 提交银行卡信息
     */
    private void submitBank() {
        if (!networkMonitor.isConnected()) {
            ToastHelper.makeToast(this, R.string.check_your_network).show();
            return;
        }
        // Each watcher refreshes only some of the texts, so all three are read again here.
        firstText = firstInput.getText() + "";
        secondText = secondInput.getText() + "";
        thirdText = thirdInput.getText() + "";

        ProgressDialog dialog = DialogUtils.showProgressDialogById(this, R.string.submitting);
        RequestParams params = new RequestParams();
        JsonParser jsonParser = new JsonParser(this);
        params.put("head", jsonParser.buildHttpHeadJson(this));
        params.put("realName", firstText);
        params.put("bankCode", secondText);
        params.put("bankName", thirdText);

        AppConfig config = new AppConfig();
        if (isUpdate) {
            HttpUtils.sendRequest(config.updateBankUrl, params, new UpdateBankResponseHandler(this, dialog));
        } else {
            HttpUtils.sendRequest(config.bindBankUrl, params, new BindBankResponseHandler(this, dialog));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bank_submit:
                submitBank();
                break;
        }
    }
}
