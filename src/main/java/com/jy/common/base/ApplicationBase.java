/*
 * Base for an SDK's startup hook: SlotApplication creates a subclass by reflection, passes its
 * parameter through setParam, then calls onCreate with the application.
 */
package com.jy.common.base;

import android.app.Application;

import com.jy.common.param.SdkParam;

/**
 * 渠道sdk在 application 启动时的初始化, 由 SlotApplication 创建
 */
public abstract class ApplicationBase<P extends SdkParam> {
    private P param;

    public abstract void onCreate(Application application);

    public abstract Class<P> getParamClass();

    public P getParam() {
        return param;
    }

    public void setParam(SdkParam param) {
        // Casts to the subclass's declared parameter type, so a parameter of another class throws
        // ClassCastException here, before onCreate can run.
        this.param = getParamClass().cast(param);
    }
}
