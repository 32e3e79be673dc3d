/*
 * Contract for payment-capable proxies. SlotMgr checks checkCanPay before calling pay or building
 * pre-pay info, and reports failure without calling pay when it returns false.
 */
package com.jy.common.face;

import com.jy.common.entry.ServerPayInfo;
import com.jy.common.param.SdkParam;

/**
 * 支付sdk
 */
public interface ISlotPay {
    boolean checkCanPay();

    /**
     * 预支付时附带给服务器的参数, 没有时为null
     */
    String prePayOtherParam();

    void pay(ServerPayInfo serverPayInfo, ISlotCallback callback);

    SdkParam getParamCom();
}
