/*
 * Central registry of channel SDK proxies. loadParams reads the asset config into parameter
 * objects, and initSlot turns each parameter's proxy class into an instance in a map keyed by SDK
 * id, in file order. Login, pay, share and rewarded-ad requests look up a proxy by id and check
 * its interface, answering with a failure code when the proxy is missing or lacks the capability.
 * The lifecycle methods forward the host activity's events to every proxy; initSlot must run
 * first, because the map stays empty and showTip has no activity until then.
 */
package com.jy.common.mgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jy.common.base.SlotSdkBase;
import com.jy.common.constant.SdkType;
import com.jy.common.constant.SlotConst;
import com.jy.common.entry.GameInfo;
import com.jy.common.entry.ServerPayInfo;
import com.jy.common.entry.ShareInfo;
import com.jy.common.face.ISlotCallback;
import com.jy.common.face.ISlotLogin;
import com.jy.common.face.ISlotPay;
import com.jy.common.face.ISlotRewardedAd;
import com.jy.common.face.ISlotShare;
import com.jy.common.param.SdkParam;
import com.jy.common.utils.SLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 渠道sdk管理: 按 assets/slot_sdks.json 创建各sdk代理, 按sdk id 分派登录, 支付, 分享和广告,
 * 并把 activity 的生命周期转给每个sdk
 */
public class SlotMgr {
    private static final String SDK_FILE = "slot_sdks.json";
    /**
     * Created on the first getInstance call and shared by SlotApplication and the activity side.
     */
    private static SlotMgr instance;

    /**
     * Null until loadParams runs; initSlot uses that to decide whether the file still has to be
     * read.
     */
    private List<SdkParam> params;
    /**
     * LinkedHashMap keeps insertion order, so lifecycle forwarding and the pay and login lists
     * follow the order of the config file; a second entry with the same SDK id replaces the first
     * proxy but keeps its position.
     */
    private final Map<Integer, SlotSdkBase> sdks = new LinkedHashMap<>();
    /**
     * The activity given to initSlot; showTip and getCtx depend on it.
     */
    private Activity ctx;
    private ISlotCallback globalBack;
    private GameInfo userGameInfo;

    public static SlotMgr getInstance() {
        if (instance == null) {
            instance = new SlotMgr();
        }
        return instance;
    }

    /**
     * 读取 slot_sdks.json: 每项为 {"param": SdkParam类名, "configId": ..., "items": {配置项key: 值}}
     */
    public List<SdkParam> loadParams(Context context) {
        // A fresh list each call; on an error the entries parsed so far are kept and returned, so
        // one bad entry stops every later entry from loading.
        params = new ArrayList<>();
        try (InputStream in = context.getAssets().open(SDK_FILE)) {
            JSONArray list = JSON.parseObject(in, JSONArray.class);
            for (int i = 0; i < list.size(); i++) {
                JSONObject item = list.getJSONObject(i);
                // Each entry names a SdkParam subclass that needs a public no-argument constructor
                // because of newInstance; SdkParam itself has only a two-argument constructor and
                // cannot be named here.
                SdkParam param = (SdkParam) Class.forName(item.getString("param")).newInstance();
                param.setConfigId(item.getString("configId"));
                // Overwrites the subclass's default item values with the ones in the file; see
                // SdkParam.fillItems.
                param.fillItems(item.getJSONObject("items"));
                params.add(param);
            }
        } catch (Exception e) {
            // A missing asset, bad JSON, an unknown class or a failed cast all end up here, where
            // they are only logged.
            SLog.i("SlotMgr", "load " + SDK_FILE + " error:" + e);
        }
        return params;
    }

    /**
     * Binds the manager to the game activity and rebuilds the proxy map from the loaded
     * parameters; version and flag are only logged.
     */
    public void initSlot(Activity activity, String version, boolean flag) {
        SLog.i("SlotMgr", "initSlot version:" + version + " flag:" + flag);
        ctx = activity;
        // Reuses the list loaded by SlotApplication if that ran; otherwise it reads the asset now.
        if (params == null) {
            loadParams(activity);
        }
        // Clearing first lets a re-created activity call initSlot again without keeping proxies
        // from the earlier run.
        sdks.clear();
        for (SdkParam param : params) {
            // Parameters that have only an application class are startup-only and get no proxy.
            if (param.getSdkProxyClass() == null) {
                continue;
            }
            try {
                SlotSdkBase sdk = param.getSdkProxyClass().newInstance();
                sdk.setParam(param);
                // Put in the map before initBase runs, so initBase can already find this proxy
                // through getSdkById.
                sdks.put(param.getSdkType().getSdkId(), sdk);
                sdk.initBase();
                SLog.i("SlotMgr", "sdk " + param.getSdkType() + " " + param.getVersion() + " ready");
            } catch (ReflectiveOperationException e) {
                // A proxy class that cannot be instantiated is logged and skipped, and the rest
                // still load.
                SLog.i("SlotMgr", "sdk " + param.getSdkType() + " error:" + e);
            }
        }
    }

    public Activity getCtx() {
        return ctx;
    }

    /**
     * Returns null for an id that is not registered, including any id before initSlot.
     */
    public SlotSdkBase getSdkById(int sdkId) {
        return sdks.get(sdkId);
    }

    public void login(int sdkId, ISlotCallback callback) {
        SlotSdkBase sdk = sdks.get(sdkId);
        // instanceof is false for null, so an unknown id also takes the failure branch, whose
        // callback runs at once on the caller's thread.
        if (sdk instanceof ISlotLogin) {
            ((ISlotLogin) sdk).login(callback);
        } else {
            callback.onCallback(SlotConst.LoginRetType.LOGIN_FAIL, null, "不支持此登录方式");
        }
    }

    public void pay(int sdkId, ServerPayInfo serverPayInfo, ISlotCallback callback) {
        SlotSdkBase sdk = sdks.get(sdkId);
        // The SDK must both implement ISlotPay and report checkCanPay true; otherwise PAY_FAIL is
        // sent without the SDK being called.
        if (sdk instanceof ISlotPay && ((ISlotPay) sdk).checkCanPay()) {
            ((ISlotPay) sdk).pay(serverPayInfo, callback);
        } else {
            callback.onCallback(SlotConst.PayRet.PAY_FAIL, null, "不支持此支付方式");
        }
    }

    public void share(int sdkId, ShareInfo shareInfo, ISlotCallback callback) {
        SlotSdkBase sdk = sdks.get(sdkId);
        // Same dispatch pattern as login; a missing or non-sharing proxy gets SHARE_FAIL.
        if (sdk instanceof ISlotShare) {
            ((ISlotShare) sdk).share(callback, shareInfo);
        } else {
            callback.onCallback(SlotConst.ShareRetType.SHARE_FAIL, null, "不支持此分享方式");
        }
    }

    public void ShowRewardedAd(int sdkId, ISlotCallback callback) {
        SlotSdkBase sdk = sdks.get(sdkId);
        // A missing proxy or one without ISlotRewardedAd gets RewardedRetType.FAIL.
        if (sdk instanceof ISlotRewardedAd) {
            ((ISlotRewardedAd) sdk).showRewardedAd(callback);
        } else {
            callback.onCallback(SlotConst.RewardedRetType.FAIL, null, "没有此激励广告");
        }
    }

    /**
     * A new list in map order; changing it does not touch the registry.
     */
    public List<ISlotPay> getPayList() {
        List<ISlotPay> list = new ArrayList<>();
        for (SlotSdkBase sdk : sdks.values()) {
            if (sdk instanceof ISlotPay) {
                list.add((ISlotPay) sdk);
            }
        }
        return list;
    }

    public List<ISlotLogin> getLoginList() {
        List<ISlotLogin> list = new ArrayList<>();
        for (SlotSdkBase sdk : sdks.values()) {
            if (sdk instanceof ISlotLogin) {
                list.add((ISlotLogin) sdk);
            }
        }
        return list;
    }

    /**
     * 该支付类型的sdk: {"sdkId", "configId", "otherParam"}; 没有或不能支付时为 ""
     */
    public String getPrePayInfo(int payType) {
        // Maps the game's pay type to an SDK: pay type 2 finds SDK_XIAOMI, whose id 1001 is then
        // looked up in the map.
        SdkType type = SdkType.findByPayType(payType);
        SlotSdkBase sdk = type == null ? null : sdks.get(type.getSdkId());
        // An unknown pay type, an unregistered SDK, a proxy without ISlotPay or checkCanPay false
        // all give the empty string, which callers must read as unavailable.
        if (!(sdk instanceof ISlotPay) || !((ISlotPay) sdk).checkCanPay()) {
            return "";
        }
        JSONObject ret = new JSONObject();
        // Produces text like {"sdkId":1001,"configId":"...","otherParam":"..."}; fastjson leaves
        // out null values by default, so a null configId or otherParam drops that key.
        ret.put("sdkId", type.getSdkId());
        ret.put("configId", sdk.getParamCom().getConfigId());
        ret.put("otherParam", ((ISlotPay) sdk).prePayOtherParam());
        return ret.toJSONString();
    }

    public void setUserGameInfo(GameInfo gameInfo) {
        userGameInfo = gameInfo;
    }

    /**
     * Replaces any earlier callback; only one global listener is kept.
     */
    public void lisGlobalBack(ISlotCallback callback) {
        globalBack = callback;
    }

    public ISlotCallback getGlobalBack() {
        return globalBack;
    }

    /**
     * Posts to the UI thread so it can be called from any thread, but it needs ctx set by initSlot
     * first.
     */
    public void showTip(final String msg) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each lifecycle method calls the same-named hook on every registered proxy in map order, so
     * SDKs see an event only if the host activity forwards it here.
     */
    public void onStart() {
        for (SlotSdkBase sdk : sdks.values()) {
            sdk.onStart();
        }
    }

    public void onRestart() {
        for (SlotSdkBase sdk : sdks.values()) {
            sdk.onRestart();
        }
    }

    public void onResume() {
        for (SlotSdkBase sdk : sdks.values()) {
            sdk.onResume();
        }
    }

    public void onPause() {
        for (SlotSdkBase sdk : sdks.values()) {
            sdk.onPause();
        }
    }

    public void onStop() {
        for (SlotSdkBase sdk : sdks.values()) {
            sdk.onStop();
        }
    }

    public void onDestroy() {
        for (SlotSdkBase sdk : sdks.values()) {
            sdk.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (SlotSdkBase sdk : sdks.values()) {
            sdk.onNewIntent(intent);
        }
    }

    /**
     * Every proxy receives every result and must pick out its own request codes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (SlotSdkBase sdk : sdks.values()) {
            sdk.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
