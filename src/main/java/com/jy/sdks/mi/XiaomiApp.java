/*
 * Starts the Xiaomi game SDK when the application is created, passing the AppId and AppKey values
 * held in XiaomiParam to MiCommplatform.Init. The init listener only logs what it receives.
 */
package com.jy.sdks.mi;

import android.app.Application;

import com.jy.common.base.ApplicationBase;
import com.jy.common.utils.SLog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class XiaomiApp extends ApplicationBase<XiaomiParam> {
    @Override
    public void onCreate(Application application) {
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(getParam().getAppId().getValue());
        appInfo.setAppKey(getParam().getAppKey().getValue());
        // Any exception thrown by Init is logged and swallowed, so application start-up goes on
        // even when the SDK fails to initialise.
        try {
            MiCommplatform.Init(application, appInfo, new OnInitProcessListener() {
                @Override
                public void finishInitProcess(List<String> list, int gameConfig) {
                    SLog.i("MiCommplatform.Init finishInitProcess gameConfig:" + gameConfig);
                }

                @Override
                public void onMiSplashEnd() {
                    SLog.i("MiCommplatform.Init onMiSplashEnd");
                }
            });
        } catch (Exception e) {
            SLog.i("MiCommplatform.Init error:" + e.getMessage());
            e.printStackTrace();
        }
    }


    @Override
    public Class<XiaomiParam> getParamClass() {
        return XiaomiParam.class;
    }
}
