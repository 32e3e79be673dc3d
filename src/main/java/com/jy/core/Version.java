/*
 * Reads the build's platform, main channel, sub-channel and numeric version code from the
 * application's manifest meta-data through AndroidUtil. Each no-argument getter forwards the
 * context held by the JyMgr singleton, so that context must be set before those getters are
 * called. The Context overloads work without it.
 */
package com.jy.core;

import android.content.Context;

import com.jy.common.utils.AndroidUtil;

public class Version {

    //设备版本
    public static String DEVICE_VER = "j200";


    public static String getPlfm() {
        return getPlfm(JyMgr.getIns().getCtx());
    }

    public static int getCode() {
        return getCode(JyMgr.getIns().getCtx());
    }

    public static String getChannel() {
        return getChannel(JyMgr.getIns().getCtx());
    }

    public static String getChannelSub() {
        return getChannelSub(JyMgr.getIns().getCtx());
    }

    /**
     * 游戏渠道(主), 读取meta-data jy_channel
     */
    public static String getChannel(Context ctn) {
        return AndroidUtil.getMetaDataStringApplication("jy_channel", null, ctn);
    }

    /**
     * 游戏子渠道, 读取meta-data jy_channel_sub, 没有时为null
     */
    public static String getChannelSub(Context ctn) {
        return AndroidUtil.getMetaDataStringApplication("jy_channel_sub", null, ctn);
    }

    /**
     * 游戏平台, 读取meta-data jy_plfm
     */
    public static String getPlfm(Context ctn) {
        return AndroidUtil.getMetaDataStringApplication("jy_plfm", null, ctn);
    }

    /**
     * 游戏版本号, 读取meta-data jy_code, 默认180101
     */
    public static int getCode(Context ctn) {
        // Unlike the string getters, which fall back to null, this one hands the helper a numeric
        // fallback.
        return AndroidUtil.getMetaDataStringApplicationNum("jy_code", 180101, ctn);
    }
}
