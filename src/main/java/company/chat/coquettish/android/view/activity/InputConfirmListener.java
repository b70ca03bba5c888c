/*
 * Reads the nickname typed into the dialog's text field when its button is pressed. It either
 * shows a toast for empty input or hands the text to the activity's updateNickname.
 */
package company.chat.coquettish.android.view.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.widget.ToastHelper;

class InputConfirmListener implements DialogInterface.OnClickListener {
    final EditText inputText;
    final MainActivity activity;

    InputConfirmListener(MainActivity activity, EditText inputText) {
        this.activity = activity;
        this.inputText = inputText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Appending "" turns the field's Editable into a String.
        String nickName = inputText.getText() + "";
        // Empty input only shows the toast, and updateNickname is not called.
        if (AppUtils.isEmpty(nickName)) {
            ToastHelper.makeToast(activity, R.string.nickname_cannot_be_empty).show();
        } else {
            activity.updateNickname(nickName);
        }
    }
}
