/*
 * Declares the two Xiaomi SDK settings, AppId and AppKey, as named parameter items with
 * descriptions. It also ties this SDK type to its proxy and application classes.
 */
package com.jy.sdks.mi;

import com.jy.common.constant.SdkType;
import com.jy.common.param.SdkParam;
import com.jy.common.param.SdkParamItem;

public class XiaomiParam extends SdkParam {

    private SdkParamItem appId = new SdkParamItem("AppId", "",
            "应用唯一编号,小米后台或商务获取", false);

    public SdkParamItem getAppId() {
        return appId;
    }

    public void setAppId(SdkParamItem appId) {
        this.appId = appId;
    }

    public SdkParamItem getAppKey() {
        return appKey;
    }

    public void setAppKey(SdkParamItem appKey) {
        this.appKey = appKey;
    }

    private SdkParamItem appKey = new SdkParamItem("AppKey", "",
            "应用编号对应秘钥,小米后台或商务获取", false);

    /**
     * Registers the SDK type and version string, then the class that serves login and payment and
     * the class run at application start-up.
     */
    public XiaomiParam() {
        super(SdkType.SDK_XIAOMI, "3.2.5_12798");
        setSdkProxyClass(XiaomiProxy.class);
        setSdkAppliClass(XiaomiApp.class);
    }
}
