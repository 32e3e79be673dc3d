package com.jy.game.wxapi;

import com.jy.sdks.share.wx.WXEntryActivityBase;

/**
 * 微信回调入口, 微信按包名找到 wxapi.WXEntryActivity
 */
public class WXEntryActivity extends WXEntryActivityBase {
}
