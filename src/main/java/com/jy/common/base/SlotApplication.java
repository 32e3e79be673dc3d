/*
 * At process start, loads every SDK parameter from the assets config through SlotMgr. For each
 * parameter that names an application class, it creates that class, hands it the parameter and
 * runs its onCreate.
 */
package com.jy.common.base;

import android.app.Application;

import com.jy.common.mgr.SlotMgr;
import com.jy.common.param.SdkParam;
import com.jy.common.utils.SLog;

/**
 * 读取 slot_sdks.json 并启动每个sdk的 application 类
 */
public class SlotApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // loadParams also keeps the list inside SlotMgr, so initSlot can reuse it instead of
        // reading the file a second time.
        for (SdkParam param : SlotMgr.getInstance().loadParams(this)) {
            // Parameters without an application class need no startup hook and are passed over.
            if (param.getSdkAppliClass() == null) {
                continue;
            }
            try {
                ApplicationBase app = param.getSdkAppliClass().newInstance();
                app.setParam(param);
                app.onCreate(this);
            } catch (ReflectiveOperationException e) {
                // A class that cannot be instantiated is logged and skipped, so the remaining SDKs
                // still start.
                SLog.i("SlotApplication", "sdk application " + param.getSdkAppliClass() + " error:" + e.getMessage());
            }
        }
    }
}
