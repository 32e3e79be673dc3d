/*
 * Describes one channel SDK: a type and version fixed by the subclass constructor, a configId and
 * item values filled from the asset config, and the proxy and application classes that SlotMgr and
 * SlotApplication instantiate. Subclasses declare SdkParamItem fields holding defaults. fillItems
 * finds those fields by reflection and overwrites the ones whose key appears in the config.
 */
package com.jy.common.param;

import com.alibaba.fastjson.JSONObject;
import com.jy.common.base.ApplicationBase;
import com.jy.common.base.SlotSdkBase;
import com.jy.common.constant.SdkType;

import java.lang.reflect.Field;

/**
 * 一个渠道sdk的参数: 类型, 版本, 配置id, 代理类和application类, 以及子类中的 SdkParamItem 配置项
 */
public class SdkParam {
    /**
     * Fixed through the constructor; its getSdkId is the key under which SlotMgr stores the proxy.
     */
    private final SdkType sdkType;
    private final String version;
    private String configId;
    /**
     * Null means no runtime proxy, and SlotMgr.initSlot skips the parameter.
     */
    private Class<? extends SlotSdkBase> sdkProxyClass;
    /**
     * Null means no startup hook, and SlotApplication skips the parameter.
     */
    private Class<? extends ApplicationBase> sdkAppliClass;

    public SdkParam(SdkType sdkType, String version) {
        this.sdkType = sdkType;
        this.version = version;
    }

    public SdkType getSdkType() {
        return sdkType;
    }

    public String getVersion() {
        return version;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public Class<? extends SlotSdkBase> getSdkProxyClass() {
        return sdkProxyClass;
    }

    public void setSdkProxyClass(Class<? extends SlotSdkBase> sdkProxyClass) {
        this.sdkProxyClass = sdkProxyClass;
    }

    public Class<? extends ApplicationBase> getSdkAppliClass() {
        return sdkAppliClass;
    }

    public void setSdkAppliClass(Class<? extends ApplicationBase> sdkAppliClass) {
        this.sdkAppliClass = sdkAppliClass;
    }

    /**
     * 按配置项的key填入值, items 中没有的项保持原值
     */
    public void fillItems(JSONObject items) throws IllegalAccessException {
        if (items == null) {
            return;
        }
        // Walks from the runtime class up to, but not including, SdkParam, so items declared in
        // intermediate subclasses are filled too; on a plain SdkParam the loop does not run.
        for (Class<?> cls = getClass(); cls != SdkParam.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                // Exact type match, so a field declared as a subclass of SdkParamItem or as Object
                // is not filled.
                if (field.getType() != SdkParamItem.class) {
                    continue;
                }
                // Needed because item fields are normally private to their subclass.
                field.setAccessible(true);
                SdkParamItem item = (SdkParamItem) field.get(this);
                // The item object is updated in place, so a field left null is skipped. For
                // example, an item with key k and config items {"k":"x"} gets value "x", while a
                // config without k keeps the constructor default; getString turns a numeric config
                // value into its text.
                if (item != null && items.containsKey(item.getKey())) {
                    item.setValue(items.getString(item.getKey()));
                }
            }
        }
    }
}
