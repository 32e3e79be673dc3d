/*
 * Singleton around the Baidu location client. Building it starts location updates, and the
 * listener overwrites both stored coordinates on every fix, so the getters return the latest one.
 */
package com.jy.core.utils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.jy.core.JyMgr;

/**
 * 百度定位: 第一次 getIns 时开始定位, 保存最新的经度(jin)和纬度(wei), 定位前为0
 */
public class BaiduSdk {
    private static BaiduSdk ins;

    private double jin;
    private double wei;

    /**
     * The first call needs JyMgr's activity to be set, because the constructor dereferences it.
     */
    public static BaiduSdk getIns() {
        if (ins == null) {
            ins = new BaiduSdk();
        }
        return ins;
    }

    private BaiduSdk() {
        // Uses the application context, so the client does not keep a reference to the activity.
        LocationClient client = new LocationClient(JyMgr.getIns().getCtx().getApplicationContext());
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                jin = location.getLongitude();
                wei = location.getLatitude();
            }
        });
        client.start();
    }

    public double getJin() {
        return jin;
    }

    public double getWei() {
        return wei;
    }
}
