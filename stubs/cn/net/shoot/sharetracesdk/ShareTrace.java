package cn.net.shoot.sharetracesdk;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Stand-in for the attribution SDK. There is no attribution server: install params are read from
 * the system property "sharetrace.params" (an error when it is not set), and a wake-up answers
 * the query of the link that started the app.
 */
public class ShareTrace {
    public static final int ERROR_NO_PARAMS = -1;

    public static void init(Application application) {
        Log.i("ShareTrace", "init " + application.getPackageName());
    }

    public static void getInstallTrace(ShareTraceInstallListener listener) {
        String params = System.getProperty("sharetrace.params");
        if (params == null) {
            listener.onError(ERROR_NO_PARAMS, "no install params");
        } else {
            listener.onInstall(new AppData(params));
        }
    }

    public static void getWakeUpTrace(Intent intent, ShareTraceWakeUpListener listener) {
        Uri data = intent == null ? null : intent.getData();
        if (data != null && data.getQuery() != null) {
            listener.onWakeUp(new AppData(data.getQuery()));
        }
    }
}
