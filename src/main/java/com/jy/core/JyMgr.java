/*
 * Lazy singleton holding the current Cocos2dx activity; setCtx must run before code such as
 * BaiduSdk reads getCtx, which returns null until then.
 */
package com.jy.core;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 保存当前游戏 activity
 */
public class JyMgr {
    /**
     * Created on the first getIns call.
     */
    private static JyMgr ins;
    private Cocos2dxActivity ctx;

    public static JyMgr getIns() {
        if (ins == null) {
            ins = new JyMgr();
        }
        return ins;
    }

    public void setCtx(Cocos2dxActivity ctx) {
        this.ctx = ctx;
    }

    public Cocos2dxActivity getCtx() {
        return ctx;
    }
}
