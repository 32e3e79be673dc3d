package com.jy.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.jy.core.LuaBridge;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: starts AppActivity as Android does (with the link -Duri=... when given), then
 * plays Lua: each line "type json" of -Dcalls=FILE goes to LuaBridge.luaCall, its answer is
 * printed, and the main looper runs so that what Java sends to Lua is printed too.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaConsole {

    @Test
    public void run() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String uri = System.getProperty("uri");
        if (uri != null && !uri.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
        Robolectric.buildActivity(AppActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        int funId = 1;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 2);
            String json = parts.length > 1 ? parts[1] : "";
            System.out.println("luaCall " + parts[0] + " " + json);
            System.out.println("  answer: " + LuaBridge.luaCall(Integer.parseInt(parts[0]), json, funId++));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
