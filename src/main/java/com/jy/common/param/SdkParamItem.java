/*
 * One configurable value of an SDK parameter. The key and the other constructor arguments are
 * fixed; only the value changes, when SdkParam.fillItems finds the key in the config.
 */
package com.jy.common.param;

/**
 * sdk的一项配置: key 对应 slot_sdks.json 中 items 的键
 */
public class SdkParamItem {
    private final String key;
    private String value;
    private final String desc;
    private final boolean flag;

    public SdkParamItem(String key, String value, String desc, boolean flag) {
        this.key = key;
        // The constructor value is the default that stays when the config omits the key.
        this.value = value;
        this.desc = desc;
        this.flag = flag;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
