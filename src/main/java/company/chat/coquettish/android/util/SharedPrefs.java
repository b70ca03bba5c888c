/*
 * Reads, writes and removes values in one private preferences file, choosing the typed accessor
 * from the runtime type of the value or the default. Writes go through EditorCompat, so they use
 * apply where available. Callers such as HttpHead and AppConfig rely on get returning the same
 * type as its default, which is why they can cast the result or concatenate it into a String.
 */
package company.chat.coquettish.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedPrefs {

    private static final String SHARE_NAME = "share_bber";

    /**
     * 移除一个Key值
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.remove(key);
        EditorCompat.applyOrCommit(editor);
    }

    /**
     * 向SharedPreferences中保存数据
     *
     * @param value   String, Integer, Boolean, Float, Long按原类型保存，其他类型以toString()保存为String
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // A null value fails every instanceof check and reaches toString, which throws
        // NullPointerException.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types are stored as their toString text, so get must be called with a String
            // default to read them back.
            editor.putString(key, value.toString());
        }
        EditorCompat.applyOrCommit(editor);
    }

    /**
     * 从SharedPreferences中读取数据
     *
     * @return 默认值的类型不是String, Integer, Boolean, Float, Long时返回null
     */
    public static Object get(Context context, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        // Stays null when the default is null or of another type, since no branch matches.
        Object object = null;
        if (defValue instanceof String) {
            object = sp.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            object = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            object = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            object = sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            object = sp.getLong(key, (Long) defValue);
        }
        return object;
    }

}
