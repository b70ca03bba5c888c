/*
 * Plain holder for one balance entry, filled by Gson when JsonParser.parseBalances reads a JSON
 * array; Gson matches JSON keys to these field names.
 */
package company.chat.coquettish.android.bean;

public class Balance {

    private String createTime;
    private String showMoney;
    private int type;

    public String getCreateTime() {
        return createTime;
    }

    public String getShowMoney() {
        return showMoney;
    }

    public int getType() {
        return type;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setShowMoney(String showMoney) {
        this.showMoney = showMoney;
    }

    public void setType(int type) {
        this.type = type;
    }
}
