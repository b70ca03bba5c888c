/*
 * Describes one seller's room: seller id, nickname, the headm string, price and status.
 */
package company.chat.coquettish.android.bean;

public class Room {

    private int sellerId;
    private String nickName;
    private String headm;
    private float price;
    /**
     * Status is the only field with a setter, and setStatus stores any int without a range check.
     */
    private int status;

    public int getSellerId() {
        return sellerId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadm() {
        return headm;
    }

    public float getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
