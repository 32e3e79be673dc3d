package org.cocos2dx.lib;

/**
 * Stand-in for the engine's Java-to-Lua bridge: there is no Lua VM, so each call is printed.
 */
public class Cocos2dxLuaJavaBridge {
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("to Lua " + luaFunctionId + ": " + value);
        return 0;
    }
}
