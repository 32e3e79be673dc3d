/*
 * Drives the bridge as Lua would, through call (luaCall with listener id 7, then the main looper
 * runs) and through direct LuaBridge.callLua pushes, and checks both the string each call type
 * returns and the messages printed for Lua's listener. Every test begins with start so the
 * activity is up, and tests that read pushes first send type 1. Device state the app reads
 * (connectivity, Wi-Fi signal, battery, clipboard, package metadata, location, permissions, system
 * properties, locale) is set through Robolectric shadows or the JVM, and the locale and property
 * are restored when the test ends.
 */
package com.jy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.jy.common.mgr.SlotMgr;
import com.jy.game.GameTestBase;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

public class LuaBridgeTest extends GameTestBase {

    @Test
    public void listenerGetsPushesOnlyAfterRegistering() {
        start();
        // Before type 1 the push has no listener, because freshProcess reset the listener id to
        // LuaBridge.ERROR_FUN_ID, so nothing is printed for type 5.
        LuaBridge.callLua(5, "{}");
        idle();
        assertTrue(sentToLua(5).isEmpty());
        // Type 1 registers FUN_ID 7 as the listener, so the same push is now printed once and its
        // data "{}" is the only entry.
        call(1, "{}");
        LuaBridge.callLua(5, "{}");
        idle();
        assertEquals("[{}]", sentToLua(5).toString());
    }

    @Test
    public void networkTypeAndLevelArePushedOnChange() {
        start();
        call(1, "{}");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, type 4 answers NST_NO and type 14 answers level "1".
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("" + GameConst.NetStateType.NST_NO, call(4, "{}"));
        assertEquals("1", call(14, "{}"));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setRssi(-50);
        // The connectivity broadcast triggers the pushes: type 4 carries NST_WIFI and type 14
        // carries 3 for an RSSI of -50. The data is built with single quotes, so it is compared as
        // raw strings rather than parsed.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("" + GameConst.NetStateType.NST_WIFI, call(4, "{}"));
        assertEquals("{'value':" + GameConst.NetStateType.NST_WIFI + "}", sentToLua(4).get(0));
        assertEquals("{'value':3}", sentToLua(14).get(0));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // No broadcast is sent for the switch to mobile, but Robolectric hands a new signal
        // strength to telephony listeners, and after idle a second type 14 push carries 1 for this
        // default SignalStrength.
        shadowOf(tm).setSignalStrength(Shadow.newInstanceOf(SignalStrength.class));
        idle();
        assertEquals("" + GameConst.NetStateType.NST_NET, call(4, "{}"));
        assertEquals("{'value':1}", sentToLua(14).get(1));
    }

    @Test
    public void batteryIsFullUntilTheFirstBroadcast() {
        start();
        // Until a battery broadcast arrives, type 5 answers the 100 that freshProcess stored in
        // DeviceUtils.powerLevel.
        assertEquals("100", call(5, "{}"));
        // The level is scaled to a percentage, so 37 * 100 / 50 = 74.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 50));
        idle();
        assertEquals("74", call(5, "{}"));
    }

    @Test
    public void copiedTextIsReadBack() {
        start();
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // No clip gives "", and so does a clip that holds only a URI and no text.
        assertEquals("", call(22, "{}"));
        cmb.setPrimaryClip(ClipData.newRawUri("uri", Uri.parse("content://x/1")));
        assertEquals("", call(22, "{}"));
        // Type 6 is sent with listener id 0, not FUN_ID, and answers "true". The idle lets
        // anything it posted to the main looper finish before the clipboard is read.
        assertEquals("true", LuaBridge.luaCall(6, "{\"text\":\"room 1234\"}", 0));
        idle();
        assertEquals("room 1234", cmb.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("room 1234", call(22, "{}"));
    }

    @Test
    public void fixedAnswersAndPayConfig() {
        start();
        assertEquals("true", call(8, "{}"));
        assertEquals("true", call(9, "{}"));
        assertEquals("false", call(24, "{}"));
        assertEquals("false", call(25, "{}"));
        assertEquals("j200", call(12, "{}"));
        // Type 7 maps each pay type to its config id. Type 13 looks payType 2 up and answers sdkId
        // 1001 with config "mi_1", while an unmapped pay type gives "".
        assertEquals("{\"type_2\":\"mi_1\"}", call(7, "{}"));
        JSONObject prePay = JSONObject.parseObject(call(13, "{\"payType\":2}"));
        assertEquals(1001, prePay.getIntValue("sdkId"));
        assertEquals("mi_1", prePay.getString("configId"));
        assertEquals("", call(13, "{\"payType\":99}"));
        // Type 27 answers true for 1000 and 1001, the ids the WeChat share and Xiaomi proxies use
        // in these tests, and false for an unknown id or a missing one.
        assertEquals("true", call(27, "{\"id\":1000}"));
        assertEquals("true", call(27, "{\"id\":1001}"));
        assertEquals("false", call(27, "{\"id\":1002}"));
        assertEquals("false", call(27, "{}"));
    }

    @Test
    public void versionAndChannelComeFromMetaData() {
        start();
        // The code comes from the package metadata key jy_code, alongside the platform and the
        // channel.
        assertEquals("{\"code\":100,\"plfm\":\"android\",\"channel\":\"xiaomi\"}", call(17, "{}"));
        // Removing jy_code from the installed package's metadata makes type 17 fall back to code
        // 180101.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.remove("jy_code");
        assertEquals(180101, JSONObject.parseObject(call(17, "{}")).getIntValue("code"));
    }

    @Test
    public void locationOnceTheClientHasAFix() {
        start();
        // Before any location arrives, type 10 answers "".
        assertEquals("", call(10, "{}"));
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLongitude(116.5);
        loc.setLatitude(39.25);
        loc.setTime(System.currentTimeMillis());
        // The simulated GPS location reaches the LocationManager updates the app asked for. After
        // idle, type 10 puts the longitude set here in jin and the latitude in wei.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
        idle();
        JSONObject answer = JSONObject.parseObject(call(10, "{}"));
        assertEquals("116.5", answer.getString("jin"));
        assertEquals("39.25", answer.getString("wei"));
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, yet jin must still read "116.5". The old
        // default is restored in finally so later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("116.5", JSONObject.parseObject(call(10, "{}")).getString("jin"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void vibratesFor600ms() {
        start();
        // Type 11 starts a vibration, and the shadow vibrator records its length as 600 ms.
        call(11, "{}");
        assertEquals(600, ((ShadowVibrator) Shadow.extract(activity.getSystemService(Context.VIBRATOR_SERVICE))).getMilliseconds());
    }

    @Test
    public void deviceIdGetsTheImeiOnlyWithPermission() {
        start();
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
        // Without READ_PHONE_STATE, type 19 answers a 10-digit id. Once the permission is granted,
        // type 20 answers that same id with the IMEI appended.
        String id = call(19, "{}");
        assertTrue(id, id.matches("\\d{10}"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(id + "860000000000001", call(20, "{}"));
    }

    @Test
    public void gameInfoIsKept() {
        start();
        assertEquals("", call(28, "{\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":3}"));
        Object info = ReflectionHelpers.getField(SlotMgr.getInstance(), "userGameInfo");
        assertEquals("hero", ReflectionHelpers.getField(info, "roleName"));
        assertEquals(3, (int) ReflectionHelpers.getField(info, "roleLevel"));
    }

    @Test
    public void installParamsOnceShareTraceAnswered() {
        start();
        // Without the "sharetrace.params" property the install query reports an error, so type 36
        // answers "".
        assertEquals("", call(36, "{}"));
        System.setProperty("sharetrace.params", "inviter=42");
        try {
            // start runs again after the property is set so the install params are queried anew.
            // The property is cleared in finally so later tests see none.
            start();
            assertEquals("inviter=42", call(36, "{}"));
        } finally {
            System.clearProperty("sharetrace.params");
        }
    }

    @Test
    public void otherTypesGoToTheActivityAndBadJsonIsEmpty() {
        start();
        // An unhandled type such as 99 answers "" for valid and invalid JSON alike, while type 27
        // given bad JSON answers "false".
        assertEquals("", call(99, "{\"a\":1}"));
        assertEquals("", call(99, "not json"));
        assertEquals("false", call(27, "not json"));
    }
}
