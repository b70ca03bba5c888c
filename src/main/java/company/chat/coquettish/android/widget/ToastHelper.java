/*
 * Static factory pair over Toast.makeText with LENGTH_SHORT, one taking a string resource id and
 * one taking literal text.
 */
package company.chat.coquettish.android.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds short toasts; the caller shows them.
 */
public class ToastHelper {

    public static Toast makeToast(Context context, int resId) {
        return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
    }

    public static Toast makeToast(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
