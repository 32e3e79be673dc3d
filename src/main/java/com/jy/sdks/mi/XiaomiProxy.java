/*
 * Adapts the Xiaomi game SDK to the slot framework's login, payment and exit calls. initBase
 * reports user consent to MiCommplatform. After that, login and pay open Xiaomi's UI with the
 * activity held by SlotMgr and turn the SDK's numeric result codes into slot callback results.
 * Logout and game-info submission are declared unsupported and left empty. onExit shows Xiaomi's
 * exit dialog and ends the process only when the dialog returns its exit code.
 */
package com.jy.sdks.mi;

import com.alibaba.fastjson.JSONObject;
import com.jy.common.base.SlotSdkBase;
import com.jy.common.constant.SlotConst;
import com.jy.common.entry.GameInfo;
import com.jy.common.entry.ServerPayInfo;
import com.jy.common.face.ISlotCallback;
import com.jy.common.face.ISlotLogin;
import com.jy.common.face.ISlotPay;
import com.jy.common.mgr.SlotMgr;
import com.jy.common.utils.SLog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class XiaomiProxy extends SlotSdkBase<XiaomiParam> implements ISlotPay, ISlotLogin {
    @Override
    public void initBase() {
        MiCommplatform.getInstance().onUserAgreed(SlotMgr.getInstance().getCtx());
    }

    @Override
    public void onDestroy() {
        // The base class is torn down first, then the SDK is told that the main activity is going
        // away.
        super.onDestroy();
        MiCommplatform.getInstance().onMainActivityDestory();
    }

    @Override
    public boolean supportLogout() {
        return false;
    }


    @Override
    public void login(final ISlotCallback callback) {
        // miLogin is started on the UI thread. Its listener answers later, and callback is the
        // only path back to the caller.
        SlotMgr.getInstance().getCtx().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                MiCommplatform.getInstance().miLogin(SlotMgr.getInstance().getCtx(), new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                        // Only code 0 is a success. Every other code reports LOGIN_FAIL with null
                        // data, and the branches differ only in message: '取消登陆' for -12 and '登陆失败'
                        // for the rest.
                        switch (code) {
                            case 0:
                                // 登陆成功
                                String uid = accountInfo.getUid() + "";
                                SLog.i("小米用户ID" + uid);
                                String session = accountInfo.getSessionId();
                                // Success data is a JSON object with appid, session, uid, nickName
                                // and configId. uid is the account id turned into a string by
                                // joining it with an empty string.
                                JSONObject ret = new JSONObject();
                                ret.put("appid", getParam().getAppId().getValue());
                                ret.put("session", session);
                                ret.put("uid", uid);
                                ret.put("nickName", accountInfo.getNikename());
                                ret.put("configId", getParam().getConfigId());
                                callback.onCallback(SlotConst.LoginRetType.LOGIN_SUC, ret, "成功");
                                break;
                            case -102: {
                                // 登陆失败
                                callback.onCallback(SlotConst.LoginRetType.LOGIN_FAIL, null, "登陆失败");
                            }
                            break;
                            case -12: {
                                // 取消登陆
                                callback.onCallback(SlotConst.LoginRetType.LOGIN_FAIL, null, "取消登陆");
                            }
                            break;
                            case -18006: {
                                callback.onCallback(SlotConst.LoginRetType.LOGIN_FAIL, null, "登陆失败");
                            }
                            break;
                            default: {
                                callback.onCallback(SlotConst.LoginRetType.LOGIN_FAIL, null, "登陆失败");
                            }
                            break;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void logout() {

    }

    @Override
    public boolean checkCanPay() {
        return true;
    }

    @Override
    public boolean supportSubmitGameInfo() {
        return false;
    }

    @Override
    public void submitGameInfo(GameInfo gameInfo) {

    }

    @Override
    public String prePayOtherParam() {
        return null;
    }

    @Override
    public void pay(ServerPayInfo serverPayInfo, final ISlotCallback callback) {
        // The slot order number is sent both as the CP order id and as the CP user info.
        String oid = serverPayInfo.getSlotOrderNum();
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(oid);
        miBuyInfo.setCpUserInfo(oid);
        // The amount is getPrice() divided by 100 with integer division, so a price of 650 becomes
        // 6.
        miBuyInfo.setAmount(serverPayInfo.getUserPayReq().getPrice() / 100);//米币数量
        MiCommplatform.getInstance().miUniPay(SlotMgr.getInstance().getCtx(), miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                // Every branch passes null data. 0 is success and -18004 is reported as a cancel.
                // -18006 is a failure with a retry-later message, and all other codes are plain
                // failures.
                switch (code) {
                    case -18003:
                        callback.onCallback(SlotConst.PayRet.PAY_FAIL, null, "支付失败");
                        break;
                    case -18004:
                        callback.onCallback(SlotConst.PayRet.PAY_CANCEL, null, "取消支付");
                        break;
                    case -18006:
                        callback.onCallback(SlotConst.PayRet.PAY_FAIL, null, "支付正在进行中,请稍后再试");
                        break;
                    case 0:
                        callback.onCallback(SlotConst.PayRet.PAY_SUC, null, "支付成功");
                        break;
                    default:
                        callback.onCallback(SlotConst.PayRet.PAY_FAIL, null, "支付失败");
                        break;
                }
            }
        });
    }


    @Override
    public boolean onExit() {

        // The exit dialog is shown on the UI thread, and onExit returns true at once, before the
        // player has answered.
        SlotMgr.getInstance().getCtx().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MiCommplatform.getInstance().miAppExit(SlotMgr.getInstance().getCtx(), new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        // Only result 10001 finishes the activity and ends the process with
                        // System.exit(0). Any other result leaves the game running.
                        if (code == 10001) {
                            // 游戏退出游戏的处理代码
                            SlotMgr.getInstance().getCtx().finish();
                            System.exit(0);
                        }
                    }
                });
            }
        });

        return true;
    }

    @Override
    public Class<XiaomiParam> getParamClass() {
        return XiaomiParam.class;
    }
}
