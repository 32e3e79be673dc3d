/*
 * Contract for sharing proxies; SlotMgr.share calls it with the callback first, then the content.
 */
package com.jy.common.face;

import com.jy.common.entry.ShareInfo;

/**
 * 分享sdk
 */
public interface ISlotShare {
    void share(ISlotCallback callback, ShareInfo shareInfo);
}
