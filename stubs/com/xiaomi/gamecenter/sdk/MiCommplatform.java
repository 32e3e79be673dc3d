/*
 * getInstance stays null until Init sets the static instance. Init, login, pay and exit each call
 * back at once on the caller's thread, and login passes a per-instance guest uid and a new
 * session.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Collections;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi game SDK (sign-in and billing service). Login signs in a guest account
 * with a new session id each time; pay always answers unpaid (-18004, cancelled); the exit dialog
 * answers 10001, a user who confirms.
 */
public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    public static final int PAY_CANCEL = -18004;
    public static final int EXIT_CONFIRM = 10001;

    private static MiCommplatform instance;

    private final long guestUid = Math.abs(new Random().nextInt());

    protected MiCommplatform() {
    }

    public static void Init(Application application, MiAppInfo appInfo, OnInitProcessListener listener) {
        instance = new MiCommplatform();
        Log.i(TAG, "Init appId:" + appInfo.getAppId());
        listener.finishInitProcess(Collections.<String>emptyList(), 0);
        listener.onMiSplashEnd();
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        Log.i(TAG, "onUserAgreed");
    }

    public void onMainActivityDestory() {
        Log.i(TAG, "onMainActivityDestory");
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(0, new MiAccountInfo(guestUid, UUID.randomUUID().toString(), "游客"));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay order:" + buyInfo.getCpOrderId() + " amount:" + buyInfo.getAmount());
        listener.finishPayProcess(PAY_CANCEL);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(EXIT_CONFIRM);
    }
}
