/*
 * Wraps device services for the game: battery level, vibration, clipboard access and a device
 * identifier string. init stores the context in a static field that makeShock, copyText and
 * getCopyText all use, so it must run before them. It also registers a battery receiver that keeps
 * powerLevel current. getDeviceId builds its ID from Build field lengths plus the IMEI read by
 * getIMEI.
 */
package com.jy.core.utils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.jy.core.JyMgr;

public class DeviceUtils {

    private static Context ctn;

    /**
     * Stays at 100 until the first battery broadcast is received.
     */
    private static int powerLevel = 100;

    public static void init(Context aCtn) {
        ctn = aCtn;

        getPowerLevel();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // Multiplying before dividing keeps integer precision: level 3 of scale 5 gives
                // 300 / 5 = 60, while 3 / 5 * 100 would give 0.
                powerLevel = level * 100 / scale;
            }
        };
        ctn.registerReceiver(receiver, filter);
    }

    public static void makeShock() {
        Vibrator vibrator = (Vibrator) ctn.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(600); // 震动600毫秒
    }

    /**
     * 复制文字
     */
    public static void copyText(String content) {
        ClipboardManager cmb = (ClipboardManager) ctn.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clipData = ClipData.newPlainText("text", content);
        cmb.setPrimaryClip(clipData);
    }

    public static String getCopyText() {
        // Prepares a Looper for a calling thread that has none, so the clipboard service can be
        // obtained from a worker thread; the looper is not started here.
        if (Looper.myLooper() == null) {
            Looper.prepare();

        }

        ClipboardManager cmb = (ClipboardManager) ctn.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!cmb.hasPrimaryClip()) {// 判断是否有内容
            return "";
        } else {// 说明有内容
            // 获取内容
            ClipData clipdata = cmb.getPrimaryClip();
            // 第0条内容
            ClipData.Item item = clipdata.getItemAt(0);
            CharSequence text = item.getText();
            // 非文本内容(如uri)时没有文字
            if (text == null) {
                return "";
            }
            return text.toString();
        }
    }

    public static int getPowerLevel() {
        return powerLevel;
    }

    /**
     * 生成设备唯一号
     */
    public static String getDeviceId() {
        String uniqueId = "";
        // Because the expression starts with a string, each term is appended as its own digit
        // rather than summed. Each of the ten fields contributes the last digit of its length, so
        // BRAND "google" contributes 6 and a 12-character MODEL contributes 2.
        uniqueId += "" + Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
        // The IMEI part is empty without READ_PHONE_STATE, leaving only the ten-digit prefix.
        uniqueId += getIMEI(JyMgr.getIns().getCtx());
        return uniqueId;
    }

    /**
     * 获取唯一id
     */
    public static String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Permission is checked against the JyMgr context, not the argument, before
            // getDeviceId is called.
            if (ActivityCompat.checkSelfPermission(JyMgr.getIns().getCtx(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            imei = telephonyManager.getDeviceId();
            // A device without a phone radio has no IMEI, and the part stays empty.
            if (imei == null) {
                imei = "";
            }
        } catch (Exception e) {
            // 需要READ_PHONE_STATE权限
            e.printStackTrace();
        }
        // Any exception leaves imei as the empty string it started with.
        return imei;
    }
}
