/*
 * The user's purchase request, handed to the pay SDK inside ServerPayInfo.
 */
package com.jy.common.entry;

/**
 * 用户的支付请求: 价格(分)及商品id
 */
public class UserPayInfo {
    /**
     * Whole units of the smallest currency unit, so 600 stands for 6.00.
     */
    private int price;
    private String fixProductDiyId;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setFixProductDiyId(String fixProductDiyId) {
        this.fixProductDiyId = fixProductDiyId;
    }
}
