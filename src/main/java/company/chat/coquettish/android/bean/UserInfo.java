/*
 * Holds the user's profile, balance and card flag as read-only values.
 */
package company.chat.coquettish.android.bean;

public class UserInfo {

    private String nickName;
    private String mobilePhone;
    private String portrait;
    private float money;
    /**
     * An int flag rather than a boolean; the shown code gives its values no meaning.
     */
    private int isHaveBank;

    public String getNickName() {
        return nickName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPortrait() {
        return portrait;
    }

    public float getMoney() {
        return money;
    }

    public int getIsHaveBank() {
        return isHaveBank;
    }
}
