/*
 * Holds the WeChat app id in a static field that WeixinShareProxy.initBase reads, and registers
 * the share SDK type with its proxy class.
 */
package com.jy.sdks.share.wx;

import com.jy.common.constant.SdkType;
import com.jy.common.param.SdkParam;

public class WeixinShareParam extends SdkParam {
    private static String appId;

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        WeixinShareParam.appId = appId;
    }

    public WeixinShareParam() {
        super(SdkType.SDK_WX_SHARE, "5.3.1");
        setSdkProxyClass(WeixinShareProxy.class);
    }
}
