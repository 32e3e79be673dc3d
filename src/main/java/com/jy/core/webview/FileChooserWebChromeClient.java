/*
 * Bridges WebView file pickers to an activity. onShowFileChooser keeps the page's callback and
 * asks the activity, through ActivityCallBack, to start the chooser intent. The activity must pass
 * its onActivityResult to getUploadMessage, which answers the pending page callback once and
 * clears it.
 */
package com.jy.core.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页选择文件: 页面的选择请求交给 activity 打开选择器(请求码 10000), 结果再交回页面
 */
public class FileChooserWebChromeClient extends WebChromeClient {
    /**
     * The activity must start the chooser with this request code, because UploadMessage ignores
     * all others.
     */
    public static final int REQUEST_CODE = 10000;

    public interface ActivityCallBack {
        void FileChooserBack(Intent intent);
    }

    private final ActivityCallBack callBack;
    /**
     * One pending page callback at a time; a new chooser request replaces an unanswered earlier
     * one.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * An inner-class instance, so it can reach filePathCallback.
     */
    private final UploadMessage uploadMessage = new UploadMessage();

    private FileChooserWebChromeClient(ActivityCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The only way to build the client, since the constructor is private.
     */
    public static FileChooserWebChromeClient create(ActivityCallBack callBack) {
        return new FileChooserWebChromeClient(callBack);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.filePathCallback = filePathCallback;
        callBack.FileChooserBack(fileChooserParams.createIntent());
        // Returning true tells WebView the request is taken and the callback will be answered
        // later.
        return true;
    }

    public UploadMessage getUploadMessage() {
        return uploadMessage;
    }

    public class UploadMessage {
        /**
         * 只处理请求码 10000, 选中的文件交回页面一次; 取消时交回 null
         */
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            // Other request codes, and results that arrive after the callback was answered, are
            // ignored, which turns a duplicate result into a no-op.
            if (requestCode != REQUEST_CODE || filePathCallback == null) {
                return;
            }
            Uri uri = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
            filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            // Clearing the field makes the callback one-shot, matching WebView's one answer per
            // request.
            filePathCallback = null;
        }
    }
}
