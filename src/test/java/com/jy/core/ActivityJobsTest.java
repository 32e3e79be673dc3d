/*
 * Robolectric tests of AppActivity driven through the game test base. They cover deep links and
 * WeChat messages becoming the start message read through JNI type 16, and the page file chooser
 * being answered once per request. They also cover lifecycle events reaching the analytics log,
 * the signal listener and the SDK teardown. The last test checks that a second launch that is not
 * the task root finishes without tearing down the running game.
 */
package com.jy.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jy.game.AppActivity;
import com.jy.game.GameTestBase;
import com.jy.game.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class ActivityJobsTest extends GameTestBase {

    @Test
    public void linkBecomesTheStartMessage() {
        // The link query jtype=a&jvalue=b is expected back as {"soId":"a","jumpValue":"b"}.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("jygame://open?jtype=a&jvalue=b")));
        assertEquals("{\"soId\":\"a\",\"jumpValue\":\"b\"}", call(16, "{}"));
        // The start message is expected to be consumed by the first read, so a second read gives
        // "".
        assertEquals("", call(16, "{}"));

        // Once call type 1 has been made, a new link is expected to be pushed to Lua under type 16
        // rather than held for a later read.
        call(1, "{}");
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("jygame://open?jtype=c&jvalue=d")));
        idle();
        assertEquals("{\"soId\":\"c\",\"jumpValue\":\"d\"}", lastSentToLua(16).getString("msg"));
    }

    @Test
    public void messageFromWeChatBecomesTheStartMessage() {
        start();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        // The messageExt text is expected to come through as is, not wrapped in JSON.
        req.message.messageExt = "room=7";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onReq(req);
        assertEquals("room=7", call(16, "{}"));

        call(1, "{}");
        entry.onReq(req);
        idle();
        assertEquals("room=7", lastSentToLua(16).getString("msg"));
    }

    @Test
    public void pageFileChooserGetsTheChosenFileOnce() {
        start();
        // The activity is expected to expose its WebChromeClient.
        WebChromeClient client = activity.getWebChromeClient();
        final List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> page = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answers.add(value);
            }
        };
        // Only createIntent matters to the client; the other members just satisfy the abstract
        // class.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }

            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }
        };
        Uri file = Uri.parse("content://media/1");
        assertTrue(client.onShowFileChooser(new WebView(activity), page, params));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // Must equal FileChooserWebChromeClient.REQUEST_CODE, or UploadMessage would ignore the
        // result.
        assertEquals(10000, chooser.requestCode);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        // The second delivery of the same result must not reach the page, because the callback was
        // cleared.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{file}, answers.get(0));

        client.onShowFileChooser(new WebView(activity), page, params);
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A result with request code 3 is ignored, so the page still has one answer.
        activity.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, answers.size());
        // Cancelling answers the pending request with null.
        shadowOf(activity).receiveResult(next, Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    @Test
    public void lifecycleReachesAnalyticsSignalAndSdks() {
        start();
        call(1, "{}");
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // While paused, an analytics log line is expected, and a signal-strength change must not
        // be sent to Lua under type 14.
        controller.pause();
        assertTrue(logged("MobClickCppHelper", "onPause"));
        shadowOf(tm).setSignalStrength(Shadow.newInstanceOf(SignalStrength.class));
        idle();
        assertTrue(sentToLua(14).isEmpty());
        controller.resume();
        assertTrue(logged("MobClickCppHelper", "onResume"));
        // After resume the listener is expected to be active again, giving exactly one type 14
        // message.
        shadowOf(tm).setSignalStrength(Shadow.newInstanceOf(SignalStrength.class));
        idle();
        assertEquals(1, sentToLua(14).size());

        // Full teardown is expected to log the MiCommplatform destroy hook and to unregister the
        // connectivity receiver, so the broadcast sends no type 4 message.
        controller.pause().stop().destroy();
        assertTrue(logged("MiCommplatform", "onMainActivityDestory"));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(sentToLua(4).isEmpty());
    }

    @Test
    public void secondLaunchOutsideTheTaskRootIsFinishedAndLeavesTheGameRunning() {
        start();
        call(1, "{}");
        ActivityController<AppActivity> second = Robolectric.buildActivity(AppActivity.class);
        // Not being the task root is expected to make the new activity finish during create.
        shadowOf(second.get()).setIsTaskRoot(false);
        assertTrue(second.create().get().isFinishing());
        second.destroy();
        // Destroying it must not run the SDK teardown, and the first activity's connectivity
        // receiver must still send one type 4 message.
        assertFalse(logged("MiCommplatform", "onMainActivityDestory"));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(1, sentToLua(4).size());
    }

    /**
     * Scans the captured log entries for the tag and looks for an exact message match.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }
}
