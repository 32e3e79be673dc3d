/*
 * Base for each channel SDK proxy. SlotMgr creates it from the parameter's proxy class, calls
 * setParam, stores it by SDK id, and only then calls initBase. The lifecycle hooks are empty by
 * default, and subclasses override the ones they need.
 */
package com.jy.common.base;

import android.content.Intent;

import com.jy.common.param.SdkParam;

/**
 * 渠道sdk代理的基类, 由 SlotMgr.initSlot 创建; SlotMgr 把 activity 的生命周期转给每个sdk
 */
public abstract class SlotSdkBase<P extends SdkParam> {
    private P param;

    public abstract Class<P> getParamClass();

    /**
     * 参数设置之后调用
     */
    public abstract void initBase();

    public P getParam() {
        return param;
    }

    /**
     * Untyped view of the same parameter; SlotMgr.getPrePayInfo reads the configId through it.
     */
    public SdkParam getParamCom() {
        return param;
    }

    public void setParam(SdkParam param) {
        // Throws ClassCastException if param is not of getParamClass's type; SlotMgr calls this
        // before initBase, so initBase can rely on getParam.
        this.param = getParamClass().cast(param);
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /**
     * 返回 true 表示sdk自己处理退出
     */
    public boolean onExit() {
        // Default false leaves exit handling to the caller.
        return false;
    }
}
