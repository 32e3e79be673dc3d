package com.jy.sdks.ad;

import com.jy.common.base.SlotSdkBase;
import com.jy.common.constant.SlotConst;
import com.jy.common.face.ISlotCallback;
import com.jy.common.face.ISlotRewardedAd;

/**
 * Stand-in for a rewarded-ad SDK: there is no ad network, so every ad "plays" to the end at once.
 */
public class RewardedAdProxy extends SlotSdkBase<RewardedAdParam> implements ISlotRewardedAd {
    @Override
    public void initBase() {
    }

    @Override
    public void showRewardedAd(ISlotCallback callback) {
        callback.onCallback(SlotConst.RewardedRetType.END, null, "广告播放完成");
    }

    @Override
    public Class<RewardedAdParam> getParamClass() {
        return RewardedAdParam.class;
    }
}
