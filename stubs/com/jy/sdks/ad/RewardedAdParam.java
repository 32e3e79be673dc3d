package com.jy.sdks.ad;

import com.jy.common.constant.SdkType;
import com.jy.common.param.SdkParam;

/**
 * Stand-in for a rewarded-ad SDK's params: no ad network is in this build.
 */
public class RewardedAdParam extends SdkParam {
    public RewardedAdParam() {
        super(SdkType.SDK_REWARDED_AD, "1.0");
        setSdkProxyClass(RewardedAdProxy.class);
    }
}
