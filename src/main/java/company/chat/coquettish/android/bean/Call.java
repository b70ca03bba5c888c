package company.chat.coquettish.android.bean;

/**
 * A buyer's call as the socket center hands it to the seller.
 */
public class Call {

    private long orderId;
    private int buyerId;
    private String nickName;
    private String portrait;

    public long getOrderId() {
        return orderId;
    }

    public int getBuyerId() {
        return buyerId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortrait() {
        return portrait;
    }
}
