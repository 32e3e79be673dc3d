package com.jy.core;

/**
 * 回调给lua的事件id
 */
public interface LuaConst {
    /**
     * 登录初始化接口,向Lua回调登录登出等相关方法的回调入口
     */
    int LF_INIT_CALLBACK = 1;
    /**
     * 支付
     */
    int LF_PAY = 3;
    /**
     * 网络变化
     */
    int LF_CHECK_NET_STATE = 4;
    /**
     * 电量变化
     */
    int LF_CHECK_POWER_LEVEL = 5;
    /**
     * 复制内容到系统剪贴板
     */
    int LF_COPY_TEXT = 6;
    /**
     * 是否支持对应支付列表
     */
    int LF_SUPPORT_PAY_LIST = 7;


    //GPS相关
    int LF_GPS_CHECK_OPEN = 8; //gps是否打开
    int LF_GPS_SET_OPEN = 9; //gps打开设置
    int LF_GPS_GET_LOC = 10; //获取地理位置

    int LF_MAKE_SHOCK = 11; //震动手机

    int LF_DEVICE_VERSION = 12; //返回当前设备版本

    int LF_PRE_PAY = 13;

    int LF_NET_LEVEL = 14; // 网络强度变化

    int LF_SHARE = 15;

    int LF_GET_START_MSG = 16; //获取启动参数
    int LF_CHANNEL_AND_CODE = 17; //获取渠道号和版本号
    int LF_GET_DEVICE_ID = 19; //获取设备id
    int LF_GET_PUSH_TOKEN = 20; //获取推送token
    int LF_PUSH_MSG = 21; //设置推送消息
    int LF_GET_COPY_TXT = 22; //获取剪切板内容

    int LF_EXIT_BY_SDK = 24; //用户通过SDK的退出按钮关闭游戏

    int LF_LOGOUT_BY_SDK = 25; //用户通过SDK的切换账号按钮关闭游戏

    int LF_SDK_EXIST = 27; //查询是否存在相应的SDK

    int LF_USER_GAME_INFO = 28; // 发送玩家游戏内信息

    /**
     * Ids are neither contiguous nor sorted (36 is declared before 35). A new event needs a number
     * checked against every existing value, not just the last one.
     */
    int LF_SDK_LOGIN = 32; // SDK登录
    int LF_INSTALL_PARAMS = 36; // 安装参数
    int LF_UPDATE_APK = 35; // 更新apk回调

    int LF_REWARDED_AD = 34; // 激励广告
}
