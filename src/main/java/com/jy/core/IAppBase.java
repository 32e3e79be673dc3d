package com.jy.core;

import com.alibaba.fastjson.JSONObject;

/**
 * LuaBridge calls jniPreHandle before its own dispatch and jniAfterHandle for types it does not
 * handle; a non-null return becomes the answer to Lua.
 */
public interface IAppBase {
    /**
     * jni调度前回调,条用逻辑之前回调
     *

     * @param type
     * @param jsonObj
     * @param callbackId
     */
    String jniPreHandle(int type, JSONObject jsonObj, int callbackId);

    /**
     * jni调度后回调，条用逻辑之后回调
     *
     * @param type
     * @param jsonObj
     * @param callbackId
     */
    String jniAfterHandle(int type, JSONObject jsonObj, int callbackId);
}
