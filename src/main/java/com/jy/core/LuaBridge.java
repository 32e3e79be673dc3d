/*
 * Lua calls come into Java through luaCall with a numeric type, a JSON argument string and a Lua
 * function id. luaCallTrue parses the JSON and gives the current activity's jniPreHandle first
 * chance to answer. It then handles the built-in types, most of which return a string at once, and
 * passes any other type to jniAfterHandle. Pay, login, share and rewarded-ad calls return "" right
 * away and report back later through callLua. callLua runs on the GL thread and delivers a {type,
 * data} object to the single Lua listener that LF_INIT_CALLBACK registered. globalBack connects
 * SlotMgr's global events (start message, logout) to the same path.
 */
package com.jy.core;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jy.common.base.SlotSdkBase;
import com.jy.common.constant.SdkType;
import com.jy.common.constant.SlotConst;
import com.jy.common.entry.GameInfo;
import com.jy.common.entry.ServerPayInfo;
import com.jy.common.entry.ShareInfo;
import com.jy.common.entry.UserPayInfo;
import com.jy.common.face.ISlotCallback;
import com.jy.common.face.ISlotLogin;
import com.jy.common.face.ISlotPay;
import com.jy.common.face.ISlotShare;
import com.jy.common.mgr.SlotMgr;
import com.jy.common.utils.SLog;
import com.jy.core.utils.BaiduSdk;
import com.jy.core.utils.DeviceUtils;
import com.jy.core.utils.NetUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * 桥接cocos lua
 */
public class LuaBridge implements LuaConst {

    public static LuaBridge ins;
    /**
     * Sentinel for "no Lua listener registered yet"; callLua drops messages while callLuaFunId
     * holds it.
     */
    public static int ERROR_FUN_ID = -999;
    /**
     * Holds a launch message until Lua asks for it. It starts as "" and becomes null once
     * LF_GET_START_MSG has read it.
     */
    public static String startMsg = "";
    /**
     * Written only by LF_INIT_CALLBACK; every callLua message goes to this one Lua function.
     */
    public static int callLuaFunId = ERROR_FUN_ID;
    /**
     * A start message that arrives after Lua has registered is sent wrapped as {"msg": ...}. One
     * that arrives earlier is kept raw in startMsg for Lua to fetch. An SDK logout event becomes
     * an LF_LOGOUT_BY_SDK message with an empty object.
     */
    public static ISlotCallback globalBack = new ISlotCallback() {
        @Override
        public void onCallback(int type, Object o1, String msg) {
            if (type == SlotConst.GlobalType.WX_START_MSG) {
                if (callLuaFunId != ERROR_FUN_ID) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("msg", String.valueOf(o1));
                    callLua(LF_GET_START_MSG, JSON.toJSONString(map));
                } else {
                    startMsg = String.valueOf(o1);
                }

            } else if (type == SlotConst.GlobalType.LOG_OUT) {
                callLua(LF_LOGOUT_BY_SDK, "{}");
            }
        }
    };

    /**
     * Any exception thrown while handling the call is logged and turned into "", so Lua always
     * receives a string.
     */
    public static String luaCall(int type, String json, int funId) {
        try {
            return LuaBridge.luaCallTrue(type, json, funId);
        } catch (Exception e) {
            SLog.i("LuaBridge", " luaCallTrue type:[" + type + "],json:[" + json + "] error:" + e.getMessage());
            e.printStackTrace();
        }
        return "";
    }

    public Handler mHandler = null;

    /**
     * 桥接的call,执行type,参数,返回luaFunId
     */
    public static String luaCallTrue(final int type, final String json, int funId) {
        // JSON that fails to parse, and an empty or null string, is replaced by an empty object, so
        // handlers see missing keys instead of the call aborting.
        JSONObject jsonObj;
        try {
            jsonObj = JSON.parseObject(json);
        } catch (Exception e) {
            SLog.i("LuaBridge", "json trans Error:" + json);
            e.printStackTrace();
            jsonObj = new JSONObject();
        }
        if (jsonObj == null) {
            jsonObj = new JSONObject();
        }
        // The hooks run only when the context registered in JyMgr implements IAppBase.
        IAppBase mAppBase = null;
        if(JyMgr.getIns().getCtx() instanceof IAppBase){
            mAppBase = (IAppBase)JyMgr.getIns().getCtx();
        }
        if (mAppBase != null) {
            String tmpVal = mAppBase.jniPreHandle(type, jsonObj, funId);
            // A non-null answer from the pre-hook replaces the built-in handling entirely,
            // including for built-in types.
            if (tmpVal != null) {
                return tmpVal;
            }
        }

        if (type == LF_INIT_CALLBACK) {//开启监听
            callLuaFunId = funId;
        } else if (type == LF_PAY) {//支付
            // A missing payType or price reads as 0 through getIntValue.
            SdkType sdkTypeObj = SdkType.findByPayType(jsonObj.getIntValue("payType"));
            ServerPayInfo serverPayInfo = new ServerPayInfo();

            String centerOrderNum = jsonObj.getString("centerOrderNum");
            serverPayInfo.setSlotOrderNum(centerOrderNum);
            serverPayInfo.setOtherParam(jsonObj.getString("otherParam"));
            UserPayInfo payReq = new UserPayInfo();
            payReq.setPrice(jsonObj.getIntValue("price"));
            payReq.setFixProductDiyId(jsonObj.getString("payId"));
            serverPayInfo.setUserPayReq(payReq);

            // The result arrives asynchronously as an LF_PAY message with string flags. A result
            // code other than success, cancel or fail sends nothing.
            SlotMgr.getInstance().pay(sdkTypeObj.getSdkId(), serverPayInfo, new ISlotCallback() {
                @Override
                public void onCallback(int type, Object result, String msg) {
                    if (type == SlotConst.PayRet.PAY_SUC) {
                        JSONObject retObj = new JSONObject();
                        retObj.put("cancel", "false");
                        retObj.put("suc", "true");
                        retObj.put("msg","支付完成");
                        callLua(LF_PAY, retObj.toJSONString());
                    } else if (type == SlotConst.PayRet.PAY_CANCEL) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("cancel", "true");
                        map.put("suc", "false");
                        map.put("msg", "支付取消");
                        callLua(LF_PAY, JSON.toJSONString(map));
                    } else if (type == SlotConst.PayRet.PAY_FAIL) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("cancel", "false");
                        map.put("suc", "false");
                        map.put("msg", "支付失败");
                        callLua(LF_PAY, JSON.toJSONString(map));
                    }
                }
            });
        } else if (type == LF_SDK_LOGIN) {//登录
            // When accountType is missing, the activity's default login type is used; if the
            // activity is not a GameActiveNormal, the cast fails and luaCall returns "".
            Integer loginSdkType = jsonObj.getInteger("accountType");
            SdkType sdkType;
            if (loginSdkType == null) {
                sdkType = ((GameActiveNormal)JyMgr.getIns().getCtx()).getDefLoginSdkType();
                if (sdkType == null) {
                    SLog.i("没有默认的登录方式");
                    return "";
                }
            } else {
                sdkType = SdkType.findByLoginType(loginSdkType);
            }
            final SdkType sdkType1 = sdkType;
            SlotMgr.getInstance().login(sdkType.getSdkId(), new ISlotCallback() {
                @Override
                public void onCallback(int type, Object res, String msg) {
                    JSONObject retObj = new JSONObject();
                    if (type == SlotConst.LoginRetType.LOGIN_SUC) {
                        retObj.put("suc", true);
                        retObj.put("sdkId", sdkType1.getSdkId());
                        retObj.put("accountType", sdkType1.getLoginType());
                        // The SDK's login result is serialized to a JSON string and nested as a
                        // string value, so Lua has to decode it a second time.
                        retObj.put("accountParams", JSON.toJSONString(res, false));
                        callLua(LF_SDK_LOGIN, JSON.toJSONString(retObj, false));
                    } else {
                        if (msg == null || msg.isEmpty()) {
                            msg = "登录失败";
                        }

                        if (sdkType1 != null) {
                            retObj.put("sdkId", sdkType1.getSdkId());
                            retObj.put("accountType", sdkType1.getLoginType());
                        }
                        retObj.put("suc", false);
                        retObj.put("msg", msg);
                        callLua(LF_SDK_LOGIN, JSON.toJSONString(retObj, false));
                    }
                }
            });
        } else if (type == LF_CHECK_NET_STATE) { // 获取当前网络类型
            // Returns the numeric network type as a string; NetUtils must already have been
            // initialised by the activity.
            return "" + NetUtils.getIns().getNetworkType();
        } else if (type == LF_CHECK_POWER_LEVEL) { // 获取电量
            return "" + DeviceUtils.getPowerLevel();
        } else if (type == LF_COPY_TEXT) {//拷贝文本内容
            final String txt = jsonObj.getString("text");
            // The copy is posted to the UI thread, so "true" is returned before the text is
            // actually on the clipboard.
            JyMgr.getIns().getCtx().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DeviceUtils.copyText(txt);
                }
            });
            return "true";
        } else if (type == LF_SUPPORT_PAY_LIST) {//各支付类型的配置id
            // Builds {"type_<payType>": configId}; for example, pay type 3 with config id "a1"
            // gives {"type_3":"a1"}. Pays with no SdkType or pay type are skipped, and a later pay
            // with the same type overwrites an earlier one.
            List<ISlotPay> list = SlotMgr.getInstance().getPayList();
            Map<String, String> map = new HashMap<String, String>();
            for (ISlotPay pay : list) {
                if (pay.getParamCom().getSdkType() == null || pay.getParamCom().getSdkType().getPayType() == null) {
                    continue;
                }
                String key = "type_" + pay.getParamCom().getSdkType().getPayType();
                String value = pay.getParamCom().getConfigId();
                map.put(key, value);
            }
            return JSON.toJSONString(map);
        } else if (type == LF_GPS_CHECK_OPEN) {
            return "true";
        } else if (type == LF_GPS_SET_OPEN) {
            return "true";
        } else if (type == LF_GPS_GET_LOC) {//位置经纬度
            // A longitude of exactly 0 counts as "no fix yet" and returns "".
            if (BaiduSdk.getIns().getJin() == 0D) {
                return "";
            }

            JSONObject retObj = new JSONObject();
            retObj.put("jin", double2Str(BaiduSdk.getIns().getJin()));
            retObj.put("wei", double2Str(BaiduSdk.getIns().getWei()));
            return retObj.toJSONString();
        } else if (type == LF_MAKE_SHOCK) {//震动
            // Falls through to the final empty return.
            DeviceUtils.makeShock();
        } else if (type == LF_DEVICE_VERSION) {
            return Version.DEVICE_VER;
        } else if (type == LF_CHANNEL_AND_CODE) {//版本及渠道信息
            JSONObject retObj = new JSONObject();
            retObj.put("code", Version.getCode());
            retObj.put("plfm", Version.getPlfm());
            retObj.put("channel", Version.getChannel());
            retObj.put("channelSub", Version.getChannelSub());
            return retObj.toJSONString();
        } else if (type == LF_PRE_PAY) {
            //获取预支付信息
            int prePayType = jsonObj.getIntValue("payType");
            // payType defaults to 0 when it is absent.
            return SlotMgr.getInstance().getPrePayInfo(prePayType);
        } else if (type == LF_NET_LEVEL) { // 获取链接状态
            return "" + NetUtils.getIns().getNetLevel();
        } else if (type == LF_GET_START_MSG) {//获取微信启动参数
            // Read-once: the stored message is returned and then cleared to null, so a second call
            // reaches the final "".
            String msg = LuaBridge.startMsg;
            if (msg != null) {
                LuaBridge.startMsg = null;
                return msg;
            }
        } else if (type == LF_EXIT_BY_SDK) {
            return "false";
        } else if (type == LF_GET_DEVICE_ID) {//获取设备id
            return DeviceUtils.getDeviceId();
        } else if (type == LF_GET_PUSH_TOKEN) {//获取设备id
            return DeviceUtils.getDeviceId();
        } else if (type == LF_GET_COPY_TXT) {//取出剪贴板文本
            return DeviceUtils.getCopyText();
        } else if (type == LF_LOGOUT_BY_SDK) {
            return "false";
        } else if (type == LF_USER_GAME_INFO) {//提交游戏信息
            // JSON keys are bound to GameInfo fields. The object is stored in SlotMgr and sent to
            // each login SDK that reports support for game-info submission.
            GameInfo gameInfo = jsonObj.toJavaObject(GameInfo.class);
            //保存一渠道游戏信息
            SlotMgr.getInstance().setUserGameInfo(gameInfo);
            for (ISlotLogin login : SlotMgr.getInstance().getLoginList()) {
                if (login.supportSubmitGameInfo()) {
                    login.submitGameInfo(gameInfo);
                }
            }
            return "";
        } else if (type == LF_SHARE) {//分享信息
            // Default share SDK id is 1000, also when shareWxType is missing; shareWxType 2, 3 or 4
            // selects another SDK.
            int shareType = 1000;
            if (jsonObj.getIntValue("shareWxType") == 2) {
                shareType = SdkType.SDK_XIAN_LIAO.getSdkId();
            } else if (jsonObj.getIntValue("shareWxType") == 3) {
                shareType = SdkType.SDK_DUO_LIAO.getSdkId();
            } else if (jsonObj.getIntValue("shareWxType") == 4) {
                shareType = SdkType.SDK_MOWANG.getSdkId();
            }
            final SlotSdkBase shareSdk = SlotMgr.getInstance().getSdkById(shareType);
            // If no SDK exists for the chosen id, or it cannot share, nothing is sent and Lua gets
            // no LF_SHARE reply.
            if (shareSdk != null && shareSdk instanceof ISlotShare) {
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setUrl(jsonObj.getString("linkUrl"));
                shareInfo.setComment("");
                shareInfo.setImagePath(jsonObj.getString("imgPath"));
                shareInfo.setImageUrl("");
                shareInfo.setText(jsonObj.getString("desc"));
                shareInfo.setTitle(jsonObj.getString("title"));
                shareInfo.setOtherParam(jsonObj);
                SlotMgr.getInstance().share(shareType, shareInfo, new ISlotCallback() {
                    @Override
                    public void onCallback(int i, Object o1, String s) {
                        boolean sucFlag = false;
                        boolean cancelFlag = false;
                        // A result code outside the three known ones reports suc and cancel both
                        // "false".
                        if (i == SlotConst.ShareRetType.SHARE_CANCEL) {
                            sucFlag = false;
                            cancelFlag = true;
                        } else if (i == SlotConst.ShareRetType.SHARE_SUC) {
                            sucFlag = true;
                        } else if (i == SlotConst.ShareRetType.SHARE_FAIL) {
                            sucFlag = false;
                        }
                        JSONObject retObj = new JSONObject();
                        retObj.put("cancel", cancelFlag ? "true" : "false");
                        retObj.put("suc", sucFlag ? "true" : "false");
                        retObj.put("msg", s);
                        retObj.put("shareObjId", String.valueOf(o1));
                        callLua(LF_SHARE, retObj.toJSONString());
                    }
                });
            }
            return "";
        } else if (type == LF_SDK_EXIST) {//是否有此sdk
            // A missing or non-registered id gives "false".
            Integer id = jsonObj.getInteger("id");
            if (id != null && SlotMgr.getInstance().getSdkById(id) != null) {
                return "true";
            } else {
                return "false";
            }
        } else if (type == LF_REWARDED_AD) {//展示广告
            int id = jsonObj.getInteger("id");
            SlotMgr.getInstance().ShowRewardedAd(id, new ISlotCallback() {
                @Override
                public void onCallback(int cbFlag, Object o1, String s) {
                    JSONObject retObj = new JSONObject();
                    retObj.put("suc", cbFlag == SlotConst.RewardedRetType.END ? "true" : "false");
                    retObj.put("msg", s);
                    retObj.put("sdkId", id);
                    callLua(LF_REWARDED_AD, retObj.toJSONString());
                }
            });
        } else if (type == LF_INSTALL_PARAMS){//安装参数
            // Returns the install params only when the SlotMgr context is a GameActiveNormal that
            // has a non-empty value; otherwise the call falls through to "".
            Activity activity = SlotMgr.getInstance().getCtx();
            if(activity instanceof  GameActiveNormal)
            {
                GameActiveNormal  base = (GameActiveNormal)activity;
                if(base.getInstallString()!=null&&!base.getInstallString().isEmpty()){
                    return base.getInstallString();
                }
            }
        } else if (mAppBase != null) {
            // Reached only for types that no branch above matched; a matched type never reaches
            // jniAfterHandle, even when its branch returns nothing.
            String tmpVal = mAppBase.jniAfterHandle(type, jsonObj, funId);
            if (tmpVal != null) {
                return tmpVal;
            }
        }
        // The default reply for unhandled types and for branches without their own return.
        return "";
    }

    /**
     * 处理double类型转成String类型
     *
     * @param num
     * @return
     */
    public static String double2Str(Double num) {
        // Null gives an empty string instead of throwing.
        if (num == null) {
            return "";
        }
        // No grouping, at least one integer digit and one fraction digit, at most 13 fraction
        // digits, and a dot in every locale: 30 gives "30.0", 1/3 gives "0.3333333333333".
        DecimalFormat df = new DecimalFormat("###########0.0############", DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(num);
    }

    /**
     * 开启监听,并且调用监听
     */
    public static void callLua(final int type, final String jsonStr) {
        // Delivery is posted to the GL thread, where Lua runs, so callers on any thread (UI, SDK
        // callbacks) can use it.
        JyMgr.getIns().getCtx().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JSONObject retObj = new JSONObject();
                retObj.put("type", type);
                retObj.put("data", jsonStr);
                // Before LF_INIT_CALLBACK has run, the message is only logged and is lost, unlike
                // start messages, which globalBack keeps in startMsg.
                if (callLuaFunId != ERROR_FUN_ID) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callLuaFunId, retObj.toJSONString());
                } else {
                    SLog.i("发送消息,但是callLuaFunId<=0   :" + retObj.toJSONString());
                }
            }
        });
    }
}
