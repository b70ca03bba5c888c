/*
 * Holds one notification's creation time and message text as read-only strings.
 */
package company.chat.coquettish.android.bean;

public class Notif {

    private String createTime;
    private String message;

    public String getCreateTime() {
        return createTime;
    }

    public String getMessage() {
        return message;
    }
}
