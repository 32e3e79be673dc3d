/*
 * Receives WeChat's responses and incoming messages, which arrive as intents to this activity.
 * Each intent goes to an IWXAPI built from the app id that WeixinShareProxy.initBase stored, and
 * the API calls back onReq or onResp. Login results go to WeixinShareProxy.loginRes and share
 * results to the live WeixinShareProxy instance. A WeChat show-message request passes its
 * messageExt to SlotMgr's global callback.
 */
package com.jy.sdks.share.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jy.common.constant.SlotConst;
import com.jy.common.mgr.SlotMgr;
import com.jy.common.utils.SLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivityBase extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String appId = WeixinShareProxy.getWxAppId();
    	api = WXAPIFactory.createWXAPI(this, appId, false);
        api.registerApp(appId);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent() in step with the newest intent when the activity is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		int type = req.getType();
		if (type == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
		} else if (type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
			ShowMessageFromWX.Req msg = (ShowMessageFromWX.Req) req;
			SlotMgr.getInstance().getGlobalBack().onCallback(SlotConst.GlobalType.WX_START_MSG,
                    msg.message.messageExt,"微信消息");
		}
	}

	@Override
	public void onResp(BaseResp resp) {

		SLog.i("回调onResp " + resp.transaction);
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			WeixinShareProxy.loginRes(resp);
		} else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			WeixinShareProxy.instance.onResp(resp);
		}
		// The activity finishes after every response, whatever its type.
		finish();
	}
}
