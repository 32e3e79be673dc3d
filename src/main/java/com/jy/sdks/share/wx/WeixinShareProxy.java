/*
 * Implements WeChat login and sharing for the slot framework through the WeChat open SDK. initBase
 * builds and registers an IWXAPI from the static app id in WeixinShareParam, and login and share
 * send their requests through it. WeChat's answers come back through WXEntryActivityBase, which
 * calls the static loginRes or onResp on the static instance. Callbacks are kept in fields between
 * request and answer, so only the most recent login or share gets a result. shareOne reads the
 * share kind and content from a JSON object and builds an image, web page or app message.
 */
package com.jy.sdks.share.wx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSONObject;
import com.jy.common.base.SlotSdkBase;
import com.jy.common.constant.SlotConst;
import com.jy.common.entry.GameInfo;
import com.jy.common.entry.ShareInfo;
import com.jy.common.face.ISlotCallback;
import com.jy.common.face.ISlotLogin;
import com.jy.common.face.ISlotShare;
import com.jy.common.mgr.SlotMgr;
import com.jy.common.utils.SLog;
import com.jy.sdks.WxUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class WeixinShareProxy extends SlotSdkBase<WeixinShareParam> implements ISlotShare,ISlotLogin
{
	/**
	 * Side length in pixels for link thumbnails. Image shares use a fixed 80 instead.
	 */
	private static final int THUMB_SIZE = 150;
	/**
	 * Static so that the entry activity and loginRes can read it. It stays null until initBase has
	 * run.
	 */
	private static String wxAppId;

    /**
     * Callback of the latest share call. Both onResp and sendImg report to it.
     */
    private ISlotCallback mCallback;
	private IWXAPI api;
	/**
	 * Set by the constructor, so it points at the most recently built proxy. The entry activity
	 * sends share results here.
	 */
	public static WeixinShareProxy instance;
	public WeixinShareProxy()
	{
		instance=this;
	}


	public void initBase()
	{
        wxAppId=WeixinShareParam.getAppId();
		api = WXAPIFactory.createWXAPI(SlotMgr.getInstance().getCtx(), wxAppId, false);
		api.registerApp(wxAppId);
	}

	@Override
	public void share(final ISlotCallback callback, ShareInfo shareInfo)
	{
		// The callback is stored before the install check. When WeChat is missing, only a tip is
		// shown and callback is never invoked.
		this.mCallback = callback;
		boolean isWXAppInstalled = api.isWXAppInstalled();
		if (!isWXAppInstalled)
		{
			SlotMgr.getInstance().showTip("您还没有安装微信,无法分享");
			return;
		}

		shareOne(shareInfo);
	}

	@Override
	public void logout()
	{

	}

	@Override
	public boolean supportLogout()
	{
		return false;
	}

	/**
	 * Static because loginRes is static. Each login call replaces it.
	 */
	private static ISlotCallback mLoginCallback;

	@Override
	public void login(ISlotCallback loginCallback)
	{
        mLoginCallback = loginCallback;
		boolean isWXAppInstalled = api.isWXAppInstalled();
		if (!isWXAppInstalled)
		{
			loginCallback.onCallback(SlotConst.LoginRetType.LOGIN_FAIL, null, "您还没有安装微信");
			return;
		}
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// The state field carries the app's package name. The auth result comes later through
		// loginRes.
		req.state = SlotMgr.getInstance().getCtx().getPackageName();
		api.sendReq(req);
	}

	public static void loginRes(BaseResp resp)
	{
		SLog.i("微信登录返回码:" + resp.errCode);
        // ERR_OK passes a map with the auth code and the app id. Denied and cancelled logins fail.
        // Any other error code is only logged, and the login callback is not called.
        switch (resp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                Map<String,String> ret2=new HashMap<>();
                ret2.put("wxCode",((SendAuth.Resp) resp).code);
                ret2.put("wxAppId",wxAppId);
                mLoginCallback.onCallback(SlotConst.LoginRetType.LOGIN_SUC, ret2, "登录成功");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                mLoginCallback.onCallback(SlotConst.LoginRetType.LOGIN_FAIL, null, "用户认证失败");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                mLoginCallback.onCallback(SlotConst.LoginRetType.LOGIN_FAIL, null, "用户取消登录");
                break;
            default:
                break;

        }
	}

	public Class<WeixinShareParam> getParamClass()
	{
		return WeixinShareParam.class;
	}


	@Override
	public boolean supportSubmitGameInfo()
	{
		return false;
	}

	@Override
	public void submitGameInfo(GameInfo gameInfo)
	{

	}

	public void onResp(BaseResp resp)
	{
		if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)
		{
			// The transaction is the shareObjId string that shareOne set on the request, handed
			// back to the caller as result data.
			String key = resp.transaction;
			if (resp.errCode == BaseResp.ErrCode.ERR_OK)
			{
				SLog.i("分享成功");
				this.mCallback.onCallback(SlotConst.ShareRetType.SHARE_SUC, key, "分享成功");
			}
			else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL)
			{
				SLog.i("取消分享");
				this.mCallback.onCallback(SlotConst.ShareRetType.SHARE_CANCEL, key, "取消分享");
			}
			else if (resp.errCode == BaseResp.ErrCode.ERR_COMM)
			{
				SLog.i("此游戏包无法进行微信分享");
				this.mCallback.onCallback(SlotConst.ShareRetType.SHARE_FAIL, key, "此游戏包无法进行微信分享");
			}
			else if (resp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED)
			{
				SLog.i("发送失败");
				this.mCallback.onCallback(SlotConst.ShareRetType.SHARE_FAIL, key, "发送失败");
			}
			else if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT)
			{
				SLog.i("暂不支持");
				this.mCallback.onCallback(SlotConst.ShareRetType.SHARE_FAIL, key, "暂不支持");
			}
			else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED)
			{
				SLog.i("此游戏包无法进行微信分享");
				this.mCallback.onCallback(SlotConst.ShareRetType.SHARE_FAIL, key, "此游戏包无法进行微信分享");
			}
			else
			{
				// Other error codes are only logged, and the share callback is not invoked.
				SLog.i("操作结束");
			}
		} else{
			SLog.i("未知微信消息type:" + resp.getType() +",code:" + resp.errCode);
		}
	}



	/**
	 * Accepted values of shareType in the share JSON. Any other value sends nothing and invokes no
	 * callback.
	 */
	int ST_IMG = 1;
	int ST_LINK = 2;
	int ST_LINK_APP = 3;

	public void shareOne(ShareInfo shareInfo)
	{
		// otherParam must be a JSONObject, or the cast throws ClassCastException.
		JSONObject ret = (JSONObject) shareInfo.getOtherParam();
		// fastjson's getIntValue yields 0 for a missing key, so a missing shareType sends nothing
		// and a missing shareWxType picks a chat session.
		int shareType = ret.getIntValue("shareType");
		int shareWxType = ret.getIntValue("shareWxType");
		int shareObjId = ret.getIntValue("shareObjId");
		// shareWxType 0 shares to a chat session. Any other value, such as 1, posts to the
		// timeline.
		int flag = shareWxType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		String messageExt = ret.getString("messageExt");
		String title = ret.getString("title");
		String desc = ret.getString("desc");
		String linkUrl = ret.getString("linkUrl");
		String imgPath = ret.getString("imgPath");
		String icon = ret.getString("icon");
		if (shareType == ST_IMG)
		{
			sendImg(imgPath, "" + shareObjId, flag, messageExt);
		}
		else if (shareType == ST_LINK)
		{
			sendLink(linkUrl, title, desc, "" + shareObjId, flag, messageExt, icon);
		}
		// 跳通用链接
		else if (shareType == ST_LINK_APP)
		{
			sendAppLink("" + shareObjId, flag, linkUrl, title, desc, messageExt);
		}
	}

	private void sendAppLink(String transaction, int scene, String url, String title, String des, String messageExt)
	{
		WXAppExtendObject appdata = new WXAppExtendObject();
		// The ext info is a fixed string, while title, description and messageExt come from the
		// share JSON.
		appdata.extInfo = "this is ext info";

		WXMediaMessage msg = new WXMediaMessage();
		msg.title = title;
		msg.description = des;
		msg.mediaObject = appdata;
		msg.messageExt = messageExt;


		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = transaction;
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}

	private void sendImg(String imageUrl, String transaction, int scene, String messageExt)
	{
		Bitmap bmp = BitmapFactory.decodeFile(imageUrl);
		// An image that is missing or cannot be decoded fails the share at once.
		if (bmp == null)
		{
			mCallback.onCallback(SlotConst.ShareRetType.SHARE_FAIL, transaction, "分享图片无法读取");
			return;
		}
		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.messageExt = messageExt;
		// The 80x80 thumbnail is made before bmp.recycle(), since a recycled bitmap can no longer
		// be scaled.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 80, true);
		bmp.recycle();

		msg.thumbData = WxUtil.bmpToByteArrayOld(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = transaction;
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}

	private void sendLink(String url,
						  String title,
						  String des,
						  String transaction,
						  int scene, String messageExt, String iconUrl)
	{
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = des;
		msg.messageExt = messageExt;


		Bitmap bmp = getDiskBitmap(iconUrl);
		// Link thumbnails are 150x150, loaded from an asset or a file path; a link whose icon is
		// missing or unreadable goes without one.
		if (bmp != null)
		{
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			msg.thumbData = WxUtil.bmpToByteArrayOld(thumbBmp, true);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = transaction;
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}

	private Bitmap getDiskBitmap(String pathString)
	{
		Bitmap bitmap = null;
		try
		{

			String assetPref = "assets/";

			if (pathString.startsWith(assetPref))
			{
				// For example, 'assets/share/icon.png' is opened as asset 'share/icon.png'. The
				// file fallback below also uses this trimmed path.
				pathString = pathString.substring(assetPref.length());
			}

			BufferedInputStream bufferedInputStream = new BufferedInputStream(SlotMgr.getInstance().getCtx().getAssets().open(pathString));
			// decodeStream returns null rather than throwing for data it cannot decode, and in
			// that case no file fallback is tried.
			bitmap = BitmapFactory.decodeStream(bufferedInputStream);
			bufferedInputStream.close();

		}
		catch (Exception e)
		{
			// not in assets, fall back to a file path
			try
			{
				// If opening the asset throws, the path is read as a plain file. If that file is
				// also missing, or there is no path, null is returned.
				BufferedInputStream   bis   =   new   BufferedInputStream(new   FileInputStream(pathString));
				bitmap = BitmapFactory.decodeStream(bis);
				bis.close();
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	public void compressBmpToFile(Bitmap bmp, File file)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 80;
		bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);

		// Size is compared in whole KB, so up to 103423 bytes passes. Quality steps down 80, 70,
		// 60 and so on, and stops at 0 even if the size is still above.
		while (baos.toByteArray().length / 1024 > 100 && options > 0) {
			baos.reset();
			options -= 10;
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		try
		{
			// Any existing file is deleted and created again before the JPEG bytes are written.
			// Write errors are only printed.
			file.delete();
			file.createNewFile();
			//write the bytes in file  写数据
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

    /**
     * Read by WXEntryActivityBase when it builds its own IWXAPI. It is null until initBase has
     * run.
     */
    public static String getWxAppId() {
        return wxAppId;
    }
}
