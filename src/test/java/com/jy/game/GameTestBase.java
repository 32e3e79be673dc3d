package com.jy.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jy.core.LuaBridge;
import com.jy.core.utils.BaiduSdk;
import com.jy.core.utils.DeviceUtils;
import com.jy.core.utils.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts AppActivity as Android does, plays Lua through LuaBridge.luaCall, and reads what Java
 * sent to Lua (the engine stand-in prints it). The app's singletons live for the whole process,
 * so each test starts from a fresh process state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    static final int FUN_ID = 7;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream out;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void freshProcess() throws Exception {
        setStatic(NetUtils.class, "ins", null);
        setStatic(BaiduSdk.class, "ins", null);
        setStatic(DeviceUtils.class, "powerLevel", 100);
        LuaBridge.callLuaFunId = LuaBridge.ERROR_FUN_ID;
        LuaBridge.startMsg = "";
        out = System.out;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
    }

    @After
    public void restoreOut() {
        System.setOut(out);
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected AppActivity start(Intent intent) {
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected AppActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    /** Lua's call; the main looper (the engine's GL thread here) then runs. */
    protected String call(int type, String json) {
        String answer = LuaBridge.luaCall(type, json, FUN_ID);
        idle();
        return answer;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The data of each message of this type sent to Lua's listener, in order. */
    protected List<String> sentToLua(int type) {
        List<String> list = new ArrayList<>();
        String prefix = "to Lua " + FUN_ID + ": ";
        for (String line : new String(printed.toByteArray(), StandardCharsets.UTF_8).split("\n")) {
            if (line.startsWith(prefix)) {
                JSONObject msg = JSON.parseObject(line.substring(prefix.length()));
                if (msg.getIntValue("type") == type) {
                    list.add(msg.getString("data"));
                }
            }
        }
        return list;
    }

    protected JSONObject lastSentToLua(int type) {
        List<String> list = sentToLua(type);
        return list.isEmpty() ? null : JSON.parseObject(list.get(list.size() - 1));
    }
}
