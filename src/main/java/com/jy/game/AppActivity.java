/*
 * Game entry activity built on GameActiveNormal. It sets the WeChat app id before the base
 * onCreate, returns extra location and phone-state permissions, names SDK_XIAOMI as the default
 * login SDK, and returns null from both JNI hooks.
 */
package com.jy.game;

import android.Manifest;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.jy.common.constant.SdkType;
import com.jy.core.GameActiveNormal;
import com.jy.sdks.share.wx.WeixinShareParam;

/**
 * 游戏主 activity: 默认小米登录
 */
public class AppActivity extends GameActiveNormal {
    private static final String WX_APP_ID = "wx0000000000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 微信 app id 要在 initSlot 之前设置
        WeixinShareParam.setAppId(WX_APP_ID);
        super.onCreate(savedInstanceState);
        getInstallParam();
    }

    @Override
    protected String[] gameOtherPers() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE};
    }

    @Override
    public SdkType getDefLoginSdkType() {
        // SDK_XIAOMI carries id 1001 and login type 2 in SdkType.
        return SdkType.SDK_XIAOMI;
    }

    @Override
    public String jniPreHandle(int type, JSONObject jsonObj, int callbackId) {
        return null;
    }

    @Override
    public String jniAfterHandle(int type, JSONObject jsonObj, int callbackId) {
        return null;
    }
}
