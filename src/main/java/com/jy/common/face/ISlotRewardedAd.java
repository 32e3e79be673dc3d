package com.jy.common.face;

/**
 * 激励广告sdk: 结果码为 SlotConst.RewardedRetType
 */
public interface ISlotRewardedAd {
    void showRewardedAd(ISlotCallback callback);
}
