package com.jy.common.face;

/**
 * 渠道sdk结果回调: type 为 SlotConst 中的结果码
 */
public interface ISlotCallback {
    void onCallback(int type, Object result, String msg);
}
