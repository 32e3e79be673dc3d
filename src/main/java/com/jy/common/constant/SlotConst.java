/*
 * Result codes passed as the type argument of ISlotCallback.onCallback, grouped by operation. The
 * same numbers repeat across groups, so a callback's code only has meaning together with the
 * operation it answers.
 */
package com.jy.common.constant;

/**
 * 渠道sdk回调的结果码
 */
public class SlotConst {

    public static class GlobalType {
        public static final int WX_START_MSG = 1;
        public static final int LOG_OUT = 2;
    }

    public static class PayRet {
        /**
         * SlotMgr.pay itself reports PAY_FAIL when no usable pay SDK matches the id.
         */
        public static final int PAY_SUC = 1;
        public static final int PAY_CANCEL = 2;
        public static final int PAY_FAIL = 3;
    }

    public static class LoginRetType {
        public static final int LOGIN_SUC = 1;
        public static final int LOGIN_FAIL = 2;
    }

    public static class ShareRetType {
        public static final int SHARE_SUC = 1;
        public static final int SHARE_CANCEL = 2;
        public static final int SHARE_FAIL = 3;
    }

    public static class RewardedRetType {
        public static final int END = 1;
        public static final int FAIL = 2;
    }
}
