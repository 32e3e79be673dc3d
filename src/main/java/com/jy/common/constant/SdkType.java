/*
 * Catalog of supported channel SDKs, each with a fixed SDK id (1000 to 1005) used as the key of
 * SlotMgr's proxy map, plus optional pay and login type codes. The two finders map a code from the
 * game back to its SDK.
 */
package com.jy.common.constant;

/**
 * 渠道sdk类型: sdk id, 支付类型, 登录类型(没有时为null)
 */
public enum SdkType {
    SDK_WX_SHARE(1000, null, 1),
    SDK_XIAOMI(1001, 2, 2),
    SDK_XIAN_LIAO(1002, null, null),
    SDK_DUO_LIAO(1003, null, null),
    SDK_MOWANG(1004, null, null),
    SDK_REWARDED_AD(1005, null, null);

    private final int sdkId;
    private final Integer payType;
    private final Integer loginType;

    SdkType(int sdkId, Integer payType, Integer loginType) {
        this.sdkId = sdkId;
        this.payType = payType;
        this.loginType = loginType;
    }

    public int getSdkId() {
        return sdkId;
    }

    public Integer getPayType() {
        return payType;
    }

    public Integer getLoginType() {
        return loginType;
    }

    /**
     * Linear scan in declaration order that returns the first match or null; with these values 2
     * gives SDK_XIAOMI, while 1 gives null because only the login code uses 1.
     */
    public static SdkType findByPayType(int payType) {
        for (SdkType type : values()) {
            // The null check avoids unboxing a missing code; the comparison then runs on unboxed
            // ints.
            if (type.payType != null && type.payType == payType) {
                return type;
            }
        }
        return null;
    }

    /**
     * Same scan over login codes: 1 gives SDK_WX_SHARE, 2 gives SDK_XIAOMI, anything else null.
     */
    public static SdkType findByLoginType(int loginType) {
        for (SdkType type : values()) {
            if (type.loginType != null && type.loginType == loginType) {
                return type;
            }
        }
        return null;
    }
}
