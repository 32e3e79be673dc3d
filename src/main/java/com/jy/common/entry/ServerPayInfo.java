/*
 * Order data from the server after it creates an order. SlotMgr.pay passes it unchanged to the
 * chosen ISlotPay proxy, and it keeps the original user request alongside the order number.
 */
package com.jy.common.entry;

/**
 * 服务器下单后的支付信息
 */
public class ServerPayInfo {
    private String slotOrderNum;
    private String otherParam;
    private UserPayInfo userPayReq;

    public String getSlotOrderNum() {
        return slotOrderNum;
    }

    public void setSlotOrderNum(String slotOrderNum) {
        this.slotOrderNum = slotOrderNum;
    }

    public void setOtherParam(String otherParam) {
        this.otherParam = otherParam;
    }

    public UserPayInfo getUserPayReq() {
        return userPayReq;
    }

    public void setUserPayReq(UserPayInfo userPayReq) {
        this.userPayReq = userPayReq;
    }
}
