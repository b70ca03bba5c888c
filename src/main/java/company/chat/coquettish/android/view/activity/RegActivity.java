/*
 * Runs sign-up, SMS-code password update and password login inside a dialog that cannot be
 * dismissed, shown over this activity. onCreate adds the activity to the application's activity
 * stack, enables push, inflates the dialog layout, binds listeners and shows the dialog. A code
 * request stores the number in `mobile`. register, updatePassword and login later send that stored
 * number together with the typed code and password. passwordMode picks which SMS endpoint the
 * get-code link calls. Each request goes through HttpUtils.sendRequest with its own callback
 * object, which receives this activity.
 */
package company.chat.coquettish.android.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.loopj.android.http.RequestParams;

import com.umeng.message.PushAgent;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.config.AppConfig;
import company.chat.coquettish.android.network.NetworkMonitor;
import company.chat.coquettish.android.widget.ToastHelper;
import company.chat.coquettish.android.json.JsonParser;
import company.chat.coquettish.android.net.HttpUtils;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.util.SharedPrefs;

public class RegActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate; every request method checks it first and shows a toast instead of
     * sending when offline.
     */
    private NetworkMonitor networkStatus;

    EditText mobileEdit;
    EditText codeEdit;
    EditText passwordEdit;
    TextView getCodeText;
    TextView passwordLoginText;

    LinearLayout codeLayout;
    LinearLayout passwordLayout;
    FrameLayout passwordFrame;
    TextInputLayout passwordHintLayout;

    Button negativeButton;
    Button positiveButton;

    TextWatcher mobileWatcher = new RegPhoneWatcher(this);
    TextWatcher codeWatcher = new RegCodeWatcher(this);
    TextWatcher passwordWatcher = new RegPasswordWatcher(this);

    SmsCountdownTimer smsTimer;
    /**
     * Written only by requestCode and requestPwdSmsCode. register, updatePassword and login
     * therefore send the number that was in the field when a code was last requested, not what the
     * field holds now.
     */
    String mobile;

    boolean loggedIn;
    boolean codeRequested;
    /**
     * Set to true by the password-login link; nothing in this class sets it back to false.
     */
    boolean passwordMode;

    /**
     * Built and shown in showDialog, which also keeps references to its negative and positive
     * buttons.
     */
    AlertDialog dialog;
    private View dialogView;


    private MyApplication app;

    /**
     * 发送短信验证码
     */
    void requestCode(boolean startTimer) {
        mobile = mobileEdit.getText() + "";
        if (!AppUtils.isMobile(mobile)) {
            ToastHelper.makeToast(this, R.string.illegal_mobile).show();
        } else {
            if (!networkStatus.isConnected()) {
                ToastHelper.makeToast(this, R.string.check_your_network).show();
            } else {
                RequestParams requestParams = new RequestParams();
                requestParams.put("userMobile", mobile);
                AppConfig config = new AppConfig();
                String smsCodeUrl = config.smsCodeUrl;
                HttpUtils.sendRequest(smsCodeUrl, requestParams, new SmsCodeCallback(this, startTimer));
            }
        }
    }

    /**
     * 初始化成员变量
     */
    private void initViews() {
        // Inflated with no parent because the view becomes the AlertDialog's content through
        // setView in showDialog.
        dialogView = LayoutInflater.from(RegActivity.this).inflate(R.layout.dialog_register, null);
        mobileEdit = (EditText) dialogView.findViewById(R.id.reg_mobile);
        passwordHintLayout = (TextInputLayout) dialogView.findViewById(R.id.input_hint);
        codeLayout = (LinearLayout) dialogView.findViewById(R.id.reg_code_linearLayout);
        passwordLayout = (LinearLayout) dialogView.findViewById(R.id.reg_passwordLayout);
        codeEdit = (EditText) dialogView.findViewById(R.id.reg_sms_code);
        passwordEdit = (EditText) dialogView.findViewById(R.id.reg_password);
        passwordFrame = (FrameLayout) dialogView.findViewById(R.id.reg_frame);
        getCodeText = (TextView) dialogView.findViewById(R.id.reg_get_code_text);
        passwordLoginText = (TextView) dialogView.findViewById(R.id.reg_passwordLogin_text);
    }

    /**
     * 设置监听器
     */
    private void bindListeners() {
        getCodeText.setOnClickListener(this);
        passwordLoginText.setOnClickListener(this);
        mobileEdit.addTextChangedListener(mobileWatcher);
        codeEdit.addTextChangedListener(codeWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
    }

    /**
     * 展示初始对话框
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(RegActivity.this);
        // The neutral button submits through RegDialogListener; the negative and positive buttons
        // get null listeners here and are rewired once the dialog is shown.
        builder.setTitle(R.string.signUp_title)
                .setView(dialogView)
                .setNeutralButton(R.string.submit_button, new RegDialogListener(this))
                .setNegativeButton(R.string.back_button, null)
                .setPositiveButton(R.string.childProtocol, null);

        dialog = builder.create();
        // Together with setCancelable(false) and the swallowed back key, this leaves only the
        // dialog's own buttons to close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // AlertDialog.getButton returns the button views only after show(), so these lookups must
        // follow dialog.show().
        negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setVisibility(View.GONE);
        positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        // The protocol button starts disabled.
        positiveButton.setEnabled(false);
        // Setting click listeners directly on the button views replaces AlertDialog's default
        // handler, so a tap no longer dismisses the dialog on its own.
        positiveButton.setOnClickListener(new RegSubmitClickListener(this));
        negativeButton.setOnClickListener(new RegBackClickListener(this));

    }

    /**
     * 获取验证码（密码登录模式）
     */
    private void requestPwdSmsCode() {
        mobile = mobileEdit.getText() + "";
        if (!AppUtils.isMobile(mobile)) {
            ToastHelper.makeToast(RegActivity.this, R.string.illegal_mobile).show();
        } else {
            if (!networkStatus.isConnected()) {
                ToastHelper.makeToast(RegActivity.this, R.string.check_your_network).show();
            } else {

                RequestParams requestParams = new RequestParams();
                requestParams.put("userMobile", mobile);
                AppConfig config = new AppConfig();
                String url = config.updatePwdSmsCodeUrl;
                HttpUtils.sendRequest(url, requestParams, new PwdSmsCodeCallback(this));
            }
        }
    }

    /**
     * The SMS code must be at least 6 characters, with no upper limit, and the password 6 to 12
     * characters. For example, "abc12" is rejected and "abc123" passes. Only after both checks is
     * the network checked.
     */
    final void updatePassword() {
        String smsCode = codeEdit.getText() + "";
        String password = passwordEdit.getText() + "";
        if (AppUtils.isEmpty(smsCode) || smsCode.length() < 6) {
            ToastHelper.makeToast(RegActivity.this, R.string.smsCode_wrong).show();
        } else {
            if (AppUtils.isEmpty(password) || password.length() < 6 || password.length() > 12) {
                ToastHelper.makeToast(RegActivity.this, R.string.illegal_password).show();
            } else {
                if (!networkStatus.isConnected()) {
                    ToastHelper.makeToast(RegActivity.this, R.string.check_your_network).show();
                } else {
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("userMobile", mobile);
                    requestParams.put("smsCode", smsCode);
                    requestParams.put("password", password);
                    AppConfig appConfig = new AppConfig();
                    String updatePwdUrl = appConfig.updatePwdUrl;
                    HttpUtils.sendRequest(updatePwdUrl, requestParams, new UpdatePwdCallback(this));
                }
            }
        }
    }

    /**
     * Uses the same validation chain as updatePassword; only the endpoint and the callback differ.
     */
    final void register() {
        String smsCode = codeEdit.getText() + "";
        String password = passwordEdit.getText() + "";
        if (AppUtils.isEmpty(smsCode) || smsCode.length() < 6) {
            ToastHelper.makeToast(RegActivity.this, R.string.smsCode_wrong).show();
        } else {
            if (AppUtils.isEmpty(password) || password.length() < 6 || password.length() > 12) {
                ToastHelper.makeToast(RegActivity.this, R.string.illegal_password).show();
            } else {
                if (!networkStatus.isConnected()) {
                    ToastHelper.makeToast(RegActivity.this, R.string.check_your_network).show();
                } else {
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("userMobile", mobile);
                    requestParams.put("smsCode", smsCode);
                    requestParams.put("password", password);
                    AppConfig appConfig = new AppConfig();
                    String registerUrl = appConfig.registerUrl;
                    HttpUtils.sendRequest(registerUrl, requestParams, new RegisterCallback(this));
                }
            }
        }
    }

    /**
     * 密码登录
     */
    final void login() {
        String password = passwordEdit.getText() + "";
        if (password.length() < 6 || password.length() > 12) {
            ToastHelper.makeToast(RegActivity.this, R.string.illegal_password).show();
        } else {
            if (!networkStatus.isConnected()) {
                ToastHelper.makeToast(RegActivity.this, R.string.check_your_network).show();
            } else {
                RequestParams requestParams = new RequestParams();
                requestParams.put("userMobile", mobile);
                requestParams.put("password", password);
                AppConfig appConfig = new AppConfig();
                String loginUrl = appConfig.loginUrl;
                HttpUtils.sendRequest(loginUrl, requestParams, new LoginCallback(this));
            }
        }
    }

    /**
     * 查询是否有红包
     */
    final void checkRedEnvelope() {
        // The request carries only the header JSON built by JsonParser.
        if (!networkStatus.isConnected()) {
            ToastHelper.makeToast(RegActivity.this, R.string.check_your_network).show();
        } else {
            RequestParams requestParams = new RequestParams();
            JsonParser parser = new JsonParser(this);
            String httpHeadJson = parser.buildHttpHeadJson(this);
            requestParams.put("head", httpHeadJson);
            AppConfig appConfig = new AppConfig();
            String url = appConfig.isHaveRedEnvelopeUrl;
            HttpUtils.sendRequest(url, requestParams, new RedEnvelopeCheckCallback(this));
        }
    }

    /**
     * 获取红包
     */
    final void loadRedEnvelope() {
        // The cipher is "RedEnvelope" followed by the stored user id; for example, id 42 gives
        // "RedEnvelope42", and with no stored id it becomes "RedEnvelope-1".
        if (!networkStatus.isConnected()) {
            ToastHelper.makeToast(RegActivity.this, R.string.check_your_network).show();
        } else {
            RequestParams requestParams = new RequestParams();
            JsonParser parser = new JsonParser(this);
            String httpHeadJson = parser.buildHttpHeadJson(this);
            int userId = (int) SharedPrefs.get(this, "userId", -1);
            requestParams.put("head", httpHeadJson);
            String cipherStr = "RedEnvelope" + userId;
            String cipher = AppUtils.md5Sec(cipherStr);
            requestParams.put("cipher", cipher);
            AppConfig config = new AppConfig();
            String url = config.getRedEnvelopeUrl;
            HttpUtils.sendRequest(url, requestParams, new RedEnvelopeCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_get_code_text:
                // The get-code link calls the password-update SMS endpoint in password mode and
                // the sign-up endpoint otherwise. It starts the countdown only in sign-up mode.
                if (passwordMode) {
                    requestPwdSmsCode();
                } else {
                    requestCode(true);
                }
                break;
            case R.id.reg_passwordLogin_text:
                // Switching modes hides the link, shows the password frame, relabels the password
                // hint and immediately requests a code from the password-update endpoint.
                passwordMode = true;
                passwordLoginText.setVisibility(View.GONE);
                passwordFrame.setVisibility(View.VISIBLE);
                passwordHintLayout.setHint(getResources().getString(R.string.input_login_password));
                requestPwdSmsCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        app = MyApplication.getInstance();
        app.activityStack.add(this);
        networkStatus = new NetworkMonitor(this);
        // Enables the push agent before any views are created.
        PushAgent.getInstance(this).enable();
        initViews();
        bindListeners();
        // Runs last because it needs dialogView from initViews and the listeners bound by
        // bindListeners.
        showDialog();
    }

    // 重写onKeyDown屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it, so the activity is not finished; every
        // other key goes to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
    }
}
