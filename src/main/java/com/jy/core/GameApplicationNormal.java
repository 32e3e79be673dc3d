/*
 * Application base class that sets up crash reporting with the build's channel and version code,
 * then share attribution, before the superclass onCreate runs. The Bugly app id comes from the
 * jy_bugly_appid meta-data entry.
 */
package com.jy.core;

import android.content.Context;

import cn.net.shoot.sharetracesdk.ShareTrace;

import com.jy.common.base.SlotApplication;
import com.jy.common.utils.AndroidUtil;
import com.tencent.bugly.crashreport.CrashReport;

/**
 *  application基类,加入Bugly,TraceSdk
 */
public class GameApplicationNormal extends SlotApplication {

    @Override
    public void onCreate() {
        Context ctx = getApplicationContext();

        CrashReport.UserStrategy crashReport = new CrashReport.UserStrategy(ctx);
        // Channel and numeric version code are attached to every crash report; the code is turned
        // into a string for setAppVersion.
        crashReport.setAppChannel(Version.getChannel(ctx));
        crashReport.setAppVersion(String.valueOf(Version.getCode(ctx)));
        CrashReport.initCrashReport(ctx, AndroidUtil.getMetaDataStringApplication("jy_bugly_appid",null,ctx), false, crashReport);
        //初始化分享归因
        ShareTrace.init(this);
        super.onCreate();
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
