/*
 * Integer codes shared with the game, kept as plain constants in nested classes.
 */
package com.jy.core;

public class GameConst {

    /**
     * 网络类型: 无网络, wifi, 流量
     */
    public static class NetStateType {
        public static final int NST_NO = 0;
        public static final int NST_WIFI = 1;
        public static final int NST_NET = 2;
    }
}
