package com.drararia.browser.utils;

/**
 * Where ShareToTencent shares a page: a WeChat chat or the WeChat timeline.
 */
public enum ShareChannel {
    WEIXIN,
    WEIXIN_FRIENDS
}
