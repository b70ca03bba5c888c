/*
 * Saves a SharedPreferences edit with apply when the platform has it, found once by reflection,
 * and with commit otherwise.
 */
package company.chat.coquettish.android.util;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class EditorCompat {
    /**
     * Looked up once at class load; null where Editor lacks apply.
     */
    private static final Method applyMethod = findApplyMethod();

    /**
     * 从系统中获得apply方法
     */
    private static Method findApplyMethod() {
        try {
            Class cls = SharedPreferences.Editor.class;
            return cls.getMethod("apply");
        } catch (NoSuchMethodException e) {
        }
        return null;
    }

    /**
     * 如果找到就用系统的apply，否则用Editor.commit
     */
    public static void applyOrCommit(SharedPreferences.Editor editor) {
        try {
            if (applyMethod != null) {
                applyMethod.invoke(editor);
                return;
            }
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        // Reached when apply is missing or the reflective call fails, so the edit is still
        // written, synchronously.
        editor.commit();
    }
}
