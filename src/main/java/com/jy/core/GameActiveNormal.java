/*
 * Base activity for the Cocos2d-x game that sets up the window, permissions and every SDK when it
 * starts and keeps them in step with the Android lifecycle. onCreate finishes any instance that is
 * not the task root. Otherwise it registers itself with JyMgr, and both onDestroy and LuaBridge
 * rely on that registration. It turns a deep-link URI from a launch or a new intent into a start
 * message for Lua. Lifecycle and activity-result callbacks go to SlotMgr, NetUtils, the statistics
 * helper and the web file chooser. Subclasses supply the default login SDK, extra permissions and
 * the JNI hooks that LuaBridge calls.
 */
package com.jy.core;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;
import cn.net.shoot.sharetracesdk.ShareTraceWakeUpListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jy.common.constant.SdkType;
import com.jy.common.constant.SlotConst;
import com.jy.common.mgr.SlotMgr;
import com.jy.common.utils.AndroidUtil;
import com.jy.core.utils.BaiduSdk;
import com.jy.core.utils.DeviceUtils;
import com.jy.core.utils.NetUtils;
import com.jy.core.webview.FileChooserWebChromeClient;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.umeng.analytics.mobclick.game.MobClickCppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 父类
 */
abstract public class GameActiveNormal extends Cocos2dxActivity implements IAppBase {
    /**
     * Request code for the runtime permission dialog; onRequestPermissionsResult does not look at
     * it.
     */
    private  final static int PERMISSION_REQUEST = 1;
    private FileChooserWebChromeClient fileChooserWebChromeClient;
    /**
     * Filled only by the getInstallParam callback, and only with non-empty params; LuaBridge
     * returns it for LF_INSTALL_PARAMS.
     */
    protected String installString; //安装参数
    /**
     * 游戏基本权限
     */
    String[] GAME_BASE_PER_LIST = {
            Manifest.permission.VIBRATE, Manifest.permission.INTERNET, Manifest.permission.BLUETOOTH,
            Manifest.permission.CHANGE_NETWORK_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Null until an install trace with non-empty params has arrived.
     */
    public  String getInstallString(){
        return installString;
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        // Each call builds a new client and replaces the field, so onActivityResult only ever
        // reaches the most recently created one.
        fileChooserWebChromeClient = FileChooserWebChromeClient.create(new FileChooserWebChromeClient.ActivityCallBack() {
            @Override
            public void FileChooserBack(Intent intent) {
                // The chooser result comes back through onActivityResult with this request code.
                GameActiveNormal.this.startActivityForResult(intent, FileChooserWebChromeClient.REQUEST_CODE);
            }
        });
        return fileChooserWebChromeClient;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //添加屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //禁止使用虚拟按键
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        // A second instance that is not the task root is finished at once and skips everything
        // below: no permissions request, SDK init, jump handling or share attribution.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        //全面屏处理刘海
        if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.P) {
            // From API 28 on, lets the layout extend into the display cutout on the short edges,
            // so a notch does not leave a letterbox.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        //权限处理
        initPermission();
        //保存设备信息
        DeviceUtils.init(this);
        //原始功能类
        JyMgr.getIns().setCtx(this);
        //初始化一渠道sdk
        SlotMgr.getInstance().initSlot(this, "v1.0", true);
        //监听一渠道全局消息
        SlotMgr.getInstance().lisGlobalBack(LuaBridge.globalBack);
        //监听网络状态
        NetUtils.initIns(this);
        // initIns must run before any getIns call; the pause, resume and destroy hooks below
        // depend on this instance.
        NetUtils.getIns().onCreate();
        //统计初始化
        MobClickCppHelper.init(this,AndroidUtil.getMetaDataStringApplication("jy_umeng_appkey",null,this), Version.getChannel());
        //语音sdk初始化
        GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);
        //初始化百度位置
        BaiduSdk.getIns();
        //处理跳转
        handleJump(null);

        //初始化分享归因
        ShareTrace.getWakeUpTrace(getIntent(), wakeUpListener);
    }
    private ShareTraceWakeUpListener wakeUpListener = new ShareTraceWakeUpListener() {
        @Override
        public void onWakeUp(AppData appData) {

        }
    } ;
    /**
     * Asynchronous: installString stays null until onInstall delivers non-empty paramsData, and
     * errors leave it unchanged. onCreate here does not call this.
     */
    protected  void getInstallParam(){
        ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
            @Override
            public void onInstall(AppData appData) {
                if(appData.paramsData!=null&&!appData.paramsData.isEmpty()){
                    installString = appData.paramsData;
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * 处理跳转
     */
    private void handleJump(Intent newIntent) {

        // A null argument means the launch path, so the activity's current intent is used.
        Intent intent = newIntent;
        if (intent == null) {
            intent = getIntent();
        }
        if (intent == null) {
            return;
        }
        // Only intents that carry a URI produce a start message. For ...?jtype=2&jvalue=abc the
        // JSON holds soId "2" and jumpValue "abc"; a missing parameter gives a null value, which
        // fastjson leaves out by default.
        Uri mData = intent.getData();
        if (mData != null) {

            Map<String, String> map = new HashMap<String, String>();
            map.put("soId", mData.getQueryParameter("jtype"));
            map.put("jumpValue", mData.getQueryParameter("jvalue"));
            String json = JSON.toJSONString(map);
            // With no global callback registered, the message waits in LuaBridge.startMsg until
            // Lua fetches it with LF_GET_START_MSG. Otherwise globalBack either forwards it at
            // once or stores it.
            if (SlotMgr.getInstance().getGlobalBack() == null) {
                LuaBridge.startMsg = json;
            } else {
                SlotMgr.getInstance().getGlobalBack().onCallback(SlotConst.GlobalType.WX_START_MSG, json, "启动消息");
            }
        }
    }

    @Override
    protected void onStart() {
        // Each lifecycle hook notifies SlotMgr before the superclass call.
        SlotMgr.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onPause() {
        SlotMgr.getInstance().onPause();
        super.onPause();
        //统计暂停
        MobClickCppHelper.onPause(this);
        NetUtils.getIns().onPause();
    }

    @Override
    protected void onResume() {
        SlotMgr.getInstance().onResume();
        super.onResume();
        //统计恢复
        MobClickCppHelper.onResume(this);
        NetUtils.getIns().onResume();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 必须要调用这句
        setIntent(intent);
        // Called after setIntent so that getIntent() returns the new intent from here on instead
        // of the original launch intent.
        SlotMgr.getInstance().onNewIntent(intent);
        //处理跳转
        handleJump(intent);

        //分享归因
        ShareTrace.getWakeUpTrace(intent, wakeUpListener);
    }

    @Override
    protected void onDestroy() {
        // A duplicate finished in onCreate set nothing up, so it leaves the running instance's
        // network receiver and SDKs alone.
        if (JyMgr.getIns().getCtx() != this) {
            super.onDestroy();
            return;
        }
        // Reached only by the registered instance; the null check guards against NetUtils never
        // having been initialised.
        if (NetUtils.getIns() != null) {
            NetUtils.getIns().onDestroy();
        }
        SlotMgr.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        SlotMgr.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        SlotMgr.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        SlotMgr.getInstance().onActivityResult(requestCode, resultCode, intent);
        //网页文件选择加入
        if (fileChooserWebChromeClient != null) {
            // Every result is passed on, whatever its request code, once a chooser client exists.
            fileChooserWebChromeClient.getUploadMessage().onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 动态权限设置
     */
    List<String> mPermissionList = new ArrayList<>();

    /**
     * A set merges the base list with the subclass list, so a permission named in both is
     * requested once; iteration order is not kept.
     */
    private Set<String> getPerAll() {
        Set<String> allPer = new HashSet<>();
        for (String perStr : GAME_BASE_PER_LIST) {
            allPer.add(perStr);
        }
        //获取渠道自定义权限
        String[] otherPer = gameOtherPers();
        // A null or empty array from gameOtherPers adds nothing.
        if (otherPer != null && otherPer.length > 0) {
            for (String perStrTem : otherPer) {
                allPer.add(perStrTem);
            }
        }
        return allPer;
    }

    private void initPermission() {
        // Below API 23, permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Set<String> allPer = getPerAll();
        // Cleared first so a repeated call does not keep entries from an earlier check.
        mPermissionList.clear();
        for (String str : allPer) {
            if (ContextCompat.checkSelfPermission(this, str) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(str);
            }
        }
        // 申请权限
        if (!mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            // Only the permissions not yet granted are requested, all in one dialog. onCreate goes
            // on with SDK setup without waiting for the answer.
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant result is only handed to the superclass; a denial does not stop the game.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 游戏自定义权限
     *
     * @return
     */
    protected String[] gameOtherPers() {
        // By default no permissions are added beyond GAME_BASE_PER_LIST.
        return new String[]{};
    }


    /**
     * 该游戏默认的登录类型
     */
    abstract public SdkType getDefLoginSdkType();

    /**
     * jni调度前回调,条用逻辑之前回调
     *
     * @param type
     * @param jsonObj
     * @param callbackId
     */
    @Override
    abstract public String jniPreHandle(int type, JSONObject jsonObj, int callbackId);


    /**
     * jni调度后回调，条用逻辑之后回调
     *
     * @param type
     * @param jsonObj
     * @param callbackId
     */
    @Override
    abstract public String jniAfterHandle(int type, JSONObject jsonObj, int callbackId);

}
