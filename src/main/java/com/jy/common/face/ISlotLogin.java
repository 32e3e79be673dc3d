/*
 * Contract for login-capable SDK proxies; SlotMgr.login dispatches to it by an instanceof check,
 * and getLoginList collects every implementer.
 */
package com.jy.common.face;

import com.jy.common.entry.GameInfo;

/**
 * 登录sdk
 */
public interface ISlotLogin {
    void login(ISlotCallback callback);

    void logout();

    boolean supportLogout();

    boolean supportSubmitGameInfo();

    void submitGameInfo(GameInfo gameInfo);
}
