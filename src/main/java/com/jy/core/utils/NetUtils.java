/*
 * Tracks network type and signal strength and pushes changes to Lua through LuaBridge as
 * single-value payloads such as {'value':2}. One instance is created by initIns and reached
 * through getIns. The host calls onCreate, then onResume and onPause around the foreground period,
 * and finally onDestroy. Connectivity and Wi-Fi broadcasts trigger a type report followed by a
 * level report, while a phone-state listener updates the cached mobile level and reports it.
 * Levels use a 1 to 3 scale for both Wi-Fi and mobile.
 */
package com.jy.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.jy.core.GameConst;
import com.jy.core.LuaBridge;
import com.jy.core.LuaConst;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * func: 获取网络相关的工具函数
 */
public class NetUtils {

    /**
     * Inner (non-static) so it can call the outer instance's notify methods; each broadcast
     * re-reads the current state instead of reading the intent.
     */
    class NetWorkBroadCastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            notifyNetTypeChange();
            notifyNetLevelChange();
        }

    }

    //网络链接变化接口
    private NetWorkBroadCastReciver netWorkBroadCastReciver;

    //获取电话相关的api
    private TelephonyManager telephonyManager;

    //工具类实例
    private static NetUtils ins;

    /**
     * Only the first call creates the instance; later contexts are ignored, and getIns returns
     * null until this runs.
     */
    public static void initIns(Context ctn) {
        if (ins == null) {
            ins = new NetUtils(ctn);
        }
    }

    private Context ctn;

    private NetUtils(Context ctn) {
        this.ctn = ctn;
    }

    public static NetUtils getIns() {
        return ins;
    }

    /**
     * 流量网络强度
     */
    private int mobileNetLevel = 1;

    /**
     * 网络链接强度变化回调
     */
    private void notifyNetLevelChange() {
        // Example: a Wi-Fi level of 3 sends {'value':3}.
        LuaBridge.callLua(LuaConst.LF_NET_LEVEL, "{'value':" + getNetLevel() + "}");
    }

    /**
     * 网络链接类型变化回调
     */
    private void notifyNetTypeChange() {
        LuaBridge.callLua(LuaConst.LF_CHECK_NET_STATE, "{'value':" + getNetworkType() + "}");
    }

    /**
     * 获取网络强度
     */
    public int getNetLevel() {
        int ntType = getNetworkType();
        // getNetworkType reports every non-mobile active network as NST_WIFI, so such networks
        // also go through the Wi-Fi RSSI path.
        if (ntType == GameConst.NetStateType.NST_WIFI) {
            return getWifiLevel();
        } else if (ntType == GameConst.NetStateType.NST_NET) {
            // Mobile level comes from the cached value the listener last set, starting at 1.
            return mobileNetLevel;
        } else {
            return 1;
        }
    }

    /**
     * 创建信号监听并注册网络变化广播
     */
    public void onCreate() {
        telephonyManager = (TelephonyManager) ctn.getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is created here but only attached in onResume.
        phoneStatListener = new PhoneStatListener();


        // Prevents registering the receiver twice when onCreate runs again before onDestroy.
        if (null != netWorkBroadCastReciver) {
            return;
        }

        netWorkBroadCastReciver = new NetWorkBroadCastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.RSSI_CHANGED");
        ctn.registerReceiver(netWorkBroadCastReciver, filter);
    }

    public void onResume() {
        if (null != telephonyManager) {
            if (null != phoneStatListener) {
                // mobileNetLevel is only refreshed while listening, that is between onResume and
                // onPause.
                telephonyManager.listen(phoneStatListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);//监听信号强度变化
            }
        }
    }

    public void onPause() {
        if (null != telephonyManager) {
            if (null != phoneStatListener) {
                telephonyManager.listen(phoneStatListener, PhoneStateListener.LISTEN_NONE);//取消监听
            }
        }
    }

    public void onDestroy() {
        if (null != netWorkBroadCastReciver) {
            ctn.unregisterReceiver(netWorkBroadCastReciver);
            // Clearing the field lets a later onCreate register a new receiver.
            netWorkBroadCastReciver = null;
        }
    }

    private PhoneStatListener phoneStatListener;

    private class PhoneStatListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            try {
                // getLevel is looked up by reflection so devices lacking it fall to the GSM path
                // below; it returns 0 to 4.
                Method method = signalStrength.getClass().getMethod("getLevel");
                int level = (Integer) method.invoke(signalStrength);
                level += 1;
                // Adding one and then halving with ceiling maps 0..4 to 1, 1, 2, 2, 3; for example
                // level 3 becomes 4, and 4 / 2.0 = 2.
                mobileNetLevel = (int) Math.ceil(level / 2.0); //映射到手机格子上
                if (mobileNetLevel < 1) {
                    mobileNetLevel = 1;
                } else if (mobileNetLevel > 3) {
                    mobileNetLevel = 3;
                }
                notifyNetLevelChange();
                // Returns here so the GSM fallback only runs when reflection failed.
                return;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            int asu = signalStrength.getGsmSignalStrength();//没有getLevel时按GSM信号强度计算
            // An ASU of 99 means the strength is unknown and is shown as the middle level. 12 and
            // above gives 3, 8 to 11 gives 2, and everything lower gives 1.
            if (asu == 99) {
                mobileNetLevel = 2;
            } else if (asu >= 12) {
                mobileNetLevel = 3;
            } else if (asu >= 8) {
                mobileNetLevel = 2;
            } else if (asu >= 5) {
                mobileNetLevel = 1;
            } else if(asu > 2) {
                mobileNetLevel = 1;
            } else {
                mobileNetLevel = 1;
            }
            notifyNetLevelChange();
        }
    }


    /**
     * 获取网络类型
     */

    public int getNetworkType() {
        ConnectivityManager conMgr = (ConnectivityManager) ctn.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        // 判断网络是否已经连接
        if (networkInfo != null && networkInfo.isAvailable()) {
            // Only TYPE_MOBILE counts as cellular; an active network that is not available is
            // reported as no network.
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return GameConst.NetStateType.NST_NET;
            } else {
                return GameConst.NetStateType.NST_WIFI;
            }
        } else {
            return GameConst.NetStateType.NST_NO;
        }
    }

    /**
     * 获取wifi强度
     */
    private int getWifiLevel() {
        try {
            WifiManager wifiManager = (WifiManager) ctn.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // calculateSignalLevel with 3 levels yields 0 to 2, and adding one aligns Wi-Fi with
            // the mobile 1 to 3 scale; a strong RSSI gives 2 + 1 = 3.
            return WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 3) + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while reading Wi-Fi info reports the weakest level.
        return 1;
    }
}
