/*
 * Carries one order's ids and money amounts as read-only values; being Serializable, it can travel
 * whole inside an Intent extra or a Bundle.
 */
package company.chat.coquettish.android.bean;

import java.io.Serializable;

public class Order implements Serializable {

    /**
     * A long, unlike the int user ids beside it.
     */
    private long redisOrderId;
    private int sellerId;
    private int buyerId;
    private float unitPriceDto;
    private float buyerOwnMoney;

    public long getRedisOrderId() {
        return redisOrderId;
    }

    public int getSellerId() {
        return sellerId;
    }

    public int getBuyerId() {
        return buyerId;
    }

    public float getUnitPriceDto() {
        return unitPriceDto;
    }

    public float getBuyerOwnMoney() {
        return buyerOwnMoney;
    }
}
