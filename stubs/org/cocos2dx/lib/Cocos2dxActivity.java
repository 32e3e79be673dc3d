package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;

/**
 * Stand-in for the Cocos2d-x engine's activity: no GL view; the "GL thread" is the main thread,
 * so tasks posted with runOnGLThread run when the main looper runs.
 */
public class Cocos2dxActivity extends Activity {
    private final Handler glHandler = new Handler(Looper.getMainLooper());

    public void setEnableVirtualButton(boolean enable) {
    }

    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }

    public WebChromeClient getWebChromeClient() {
        return new WebChromeClient();
    }
}
