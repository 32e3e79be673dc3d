/*
 * Starts the activity once and checks what application start set up: the application class, the
 * Xiaomi init, the params of the Xiaomi and WeChat share proxies held by SlotMgr (app id, app key,
 * config ids, WeChat app id), and that SlotMgr keeps the activity as its context.
 */
package com.jy.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jy.common.constant.SdkType;
import com.jy.common.mgr.SlotMgr;
import com.jy.core.GameApplicationNormal;
import com.jy.sdks.mi.XiaomiProxy;
import com.jy.sdks.share.wx.WeixinShareProxy;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends GameTestBase {

    @Test
    public void appStartsWithTheSdksOfSlotSdksJson() {
        start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplicationNormal);
        // getInstance is non-null only after MiCommplatform.Init has set the static instance.
        assertNotNull("Xiaomi init ran at application start", MiCommplatform.getInstance());

        XiaomiProxy mi = (XiaomiProxy) SlotMgr.getInstance().getSdkById(SdkType.SDK_XIAOMI.getSdkId());
        assertEquals("2882303761500000001", mi.getParam().getAppId().getValue());
        assertEquals("5500000000001", mi.getParam().getAppKey().getValue());
        assertEquals("mi_1", mi.getParam().getConfigId());

        WeixinShareProxy wx = (WeixinShareProxy) SlotMgr.getInstance().getSdkById(SdkType.SDK_WX_SHARE.getSdkId());
        assertEquals("wx_1", wx.getParam().getConfigId());
        assertEquals("wx0000000000000000", WeixinShareProxy.getWxAppId());
        assertEquals(activity, SlotMgr.getInstance().getCtx());
    }
}
