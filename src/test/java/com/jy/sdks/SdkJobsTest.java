/*
 * Runs login, pay, share, rewarded-ad and image-compression jobs end to end. A Lua call goes
 * through LuaBridge to an SDK proxy, the proxy calls the SDK or starts an intent for WeChat, and
 * the result returns as a push to Lua's listener, read with sentToLua. Every test except the
 * compression one sends type 1 first so those pushes are printed; the compression test calls the
 * proxy directly. WeChat counts as present once its package is installed in the shadow package
 * manager, and its answers are delivered through WXEntryActivity.onResp.
 */
package com.jy.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.jy.common.mgr.SlotMgr;
import com.jy.game.GameTestBase;
import com.jy.game.wxapi.WXEntryActivity;
import com.jy.sdks.share.wx.WeixinShareProxy;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

public class SdkJobsTest extends GameTestBase {

    /**
     * A bare package record is enough for the app to treat WeChat as installed, as the login and
     * share tests show.
     */
    private void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** Intents started for WeChat since the last look. */
    private List<Intent> sentToWeChat() {
        List<Intent> list = new ArrayList<>();
        // Drains Robolectric's queue of started activities, so each call sees only intents started
        // since the previous one; intents for other packages are consumed and dropped.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && "com.tencent.mm".equals(intent.getComponent().getPackageName())) {
                list.add(intent);
            }
        }
        return list;
    }

    /** The one share request sent to WeChat since the last look. */
    private SendMessageToWX.Req reqSentToWeChat() {
        List<Intent> sent = sentToWeChat();
        // Exactly one intent must have reached WeChat, and its extras are turned back into the
        // request the app built.
        assertEquals(1, sent.size());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(sent.get(0).getExtras());
        return req;
    }

    /** WeChat answers through the entry activity. */
    private void weChatAnswers(BaseResp resp) {
        // Each answer gets a newly built entry activity whose onResp is called directly; idle then
        // delivers whatever the app posted for Lua.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        idle();
    }

    @Test
    public void xiaomiIsTheDefaultLogin() {
        start();
        call(1, "{}");
        // Without an accountType, login goes to Xiaomi (sdkId 1001, accountType 2). Logging in
        // twice shows that miLogin hands out a new random session each time, while appid and
        // configId come from the Xiaomi params.
        call(32, "{}");
        call(32, "{}");
        List<String> answers = sentToLua(32);
        JSONObject ret = JSONObject.parseObject(answers.get(0));
        assertTrue(ret.getBoolean("suc"));
        assertEquals(1001, ret.getIntValue("sdkId"));
        assertEquals(2, ret.getIntValue("accountType"));
        JSONObject account = JSONObject.parseObject(ret.getString("accountParams"));
        assertEquals("2882303761500000001", account.getString("appid"));
        assertEquals("mi_1", account.getString("configId"));
        assertFalse(account.getString("uid").isEmpty());
        assertFalse(account.getString("nickName").isEmpty());
        String nextSession = JSONObject.parseObject(JSONObject.parseObject(answers.get(1)).getString("accountParams")).getString("session");
        assertNotEquals(account.getString("session"), nextSession);
    }

    @Test
    public void weChatLogin() {
        start();
        call(1, "{}");
        call(32, "{\"accountType\":1}");
        // Without WeChat installed, login fails at once with the not-installed message.
        assertEquals("您还没有安装微信", lastSentToLua(32).getString("msg"));
        assertFalse(lastSentToLua(32).getBoolean("suc"));

        installWeChat();
        call(32, "{\"accountType\":1}");
        assertEquals(1, sentToWeChat().size());
        // errCode stays 0, the success code, so the code reaches Lua as wxCode together with the
        // WeChat app id.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-1";
        weChatAnswers(resp);
        JSONObject ret = lastSentToLua(32);
        assertTrue(ret.getBoolean("suc"));
        assertEquals(1000, ret.getIntValue("sdkId"));
        JSONObject account = JSONObject.parseObject(ret.getString("accountParams"));
        assertEquals("code-1", account.getString("wxCode"));
        assertEquals("wx0000000000000000", account.getString("wxAppId"));

        // The same response object is reused with error codes, and each code maps to its own
        // message.
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        weChatAnswers(resp);
        assertEquals("用户认证失败", lastSentToLua(32).getString("msg"));
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        weChatAnswers(resp);
        assertEquals("用户取消登录", lastSentToLua(32).getString("msg"));
    }

    @Test
    public void xiaomiPayIsUnpaidUnlessTheBillingServicePays() throws Exception {
        start();
        call(1, "{}");
        String order = "{\"payType\":2,\"price\":600,\"centerOrderNum\":\"o-1\",\"payId\":\"gem\"}";
        // MiCommplatform.miUniPay answers PAY_CANCEL, so the call answers "" and the push reports
        // cancel with its message.
        assertEquals("", call(3, order));
        assertEquals("true", lastSentToLua(3).getString("cancel"));
        assertEquals("支付取消", lastSentToLua(3).getString("msg"));

        final List<MiBuyInfo> orders = new ArrayList<>();
        // The protected constructor lets the test swap the static instance for one that records
        // the order and finishes with code 0, which is reported as suc.
        setStatic(MiCommplatform.class, "instance", new MiCommplatform() {
            @Override
            public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
                orders.add(buyInfo);
                listener.finishPayProcess(0);
            }
        });
        call(3, order);
        assertEquals("true", lastSentToLua(3).getString("suc"));
        // The price is divided by 100, so 600 gives amount 6; centerOrderNum becomes the cp order
        // id.
        assertEquals(6, orders.get(0).getAmount());
        assertEquals("o-1", orders.get(0).getCpOrderId());

        // An unknown pay type answers "" and pushes nothing, so only the two pushes above exist.
        assertEquals("", call(3, "{\"payType\":99,\"price\":600}"));
        assertEquals(2, sentToLua(3).size());
    }

    @Test
    public void weChatShare() throws Exception {
        start();
        call(1, "{}");
        String share = "{\"shareWxType\":1,\"shareType\":3,\"shareObjId\":5,\"title\":\"t\",\"desc\":\"d\",\"linkUrl\":\"http://x\"}";
        assertEquals("", call(15, share));
        // Without WeChat, a share shows a toast and sends nothing to Lua.
        assertEquals("您还没有安装微信,无法分享", ShadowToast.getTextOfLatestToast());
        assertTrue(sentToLua(15).isEmpty());

        installWeChat();
        // A real 200x200 PNG on disk serves both as the link thumbnail and as the shared image.
        File icon = File.createTempFile("icon", ".png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        call(15, share);
        // shareWxType 1 goes to the timeline, and shareObjId becomes the request's transaction.
        SendMessageToWX.Req req = reqSentToWeChat();
        assertEquals("5", req.transaction);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // shareWxType 0 goes to a chat session; with an icon path, the request carries thumbnail
        // bytes.
        call(15, "{\"shareWxType\":0,\"shareType\":2,\"shareObjId\":6,\"linkUrl\":\"http://x\",\"icon\":\"" + icon + "\"}");
        req = reqSentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(req.message.thumbData.length > 0);
        call(15, "{\"shareWxType\":0,\"shareType\":1,\"shareObjId\":7,\"imgPath\":\"" + icon + "\"}");
        assertEquals("7", reqSentToWeChat().transaction);

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // The answer names transaction "7", and the push reports suc with that value returned as
        // shareObjId. A cancelled answer reports cancel instead.
        resp.transaction = "7";
        weChatAnswers(resp);
        JSONObject ret = lastSentToLua(15);
        assertEquals("true", ret.getString("suc"));
        assertEquals("7", ret.getString("shareObjId"));
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        weChatAnswers(resp);
        assertEquals("true", lastSentToLua(15).getString("cancel"));

        // shareWxType 2 to 4 are not shared: each answers "" and adds no push, so the count stays
        // at the two answers above.
        for (int other = 2; other <= 4; other++) {
            assertEquals("", call(15, "{\"shareWxType\":" + other + ",\"shareType\":3}"));
        }
        assertEquals(2, sentToLua(15).size());

        // With no shareWxType, the share goes to a chat session.
        call(15, "{\"shareType\":2,\"shareObjId\":8,\"linkUrl\":\"http://x\"}");
        req = reqSentToWeChat();
        assertEquals("8", req.transaction);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // Robolectric decodes even missing files unless invalid image data is disallowed. Once it
        // is, the image of a file that does not exist fails to load, nothing goes to WeChat, and
        // Lua gets suc false with share id 9.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        call(15, "{\"shareType\":1,\"shareObjId\":9,\"imgPath\":\"" + icon + ".gone\"}");
        assertTrue(sentToWeChat().isEmpty());
        assertEquals("false", lastSentToLua(15).getString("suc"));
        assertEquals("9", lastSentToLua(15).getString("shareObjId"));
    }

    @Test
    public void rewardedAd() {
        start();
        call(1, "{}");
        // Id 1005, the rewarded-ad proxy, ends its ad at once and answers suc true; id 1001, the
        // Xiaomi proxy, answers suc false.
        call(34, "{\"id\":1005}");
        assertEquals("true", lastSentToLua(34).getString("suc"));
        assertEquals(1005, lastSentToLua(34).getIntValue("sdkId"));
        call(34, "{\"id\":1001}");
        assertEquals("false", lastSentToLua(34).getString("suc"));
    }

    @Test
    public void compressBmpToFileReplacesTheFileWithAJpegNear100KB() throws Exception {
        start();
        // Random opaque pixels, seeded so every run is the same, barely compress, so quality 80
        // stays over 100 KB and the method has to go lower.
        Bitmap bmp = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 600; y++) {
                bmp.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
            }
        }
        File file = File.createTempFile("share", ".jpg");
        // The target file starts empty, so every byte read back was written by compressBmpToFile.
        new FileOutputStream(file).close();
        ((WeixinShareProxy) SlotMgr.getInstance().getSdkById(1000)).compressBmpToFile(bmp, file);
        byte[] bytes = Files.readAllBytes(file.toPath());
        ByteArrayOutputStream at80 = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, at80);
        assertTrue(at80.size() / 1024 > 100);
        // Sizes are counted in whole KB, so up to 103,423 bytes still counts as 100. The result
        // must also stay above 51,200 bytes.
        assertTrue(bytes.length / 1024 <= 100 && bytes.length > 50 * 1024);
        // A JPEG begins with bytes FF D8; read low byte first, they give 0xd8ff.
        assertEquals(0xd8ff, (bytes[1] & 0xff) << 8 | bytes[0] & 0xff);
    }
}
