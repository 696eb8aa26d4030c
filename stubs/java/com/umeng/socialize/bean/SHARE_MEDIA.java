/*
 * Plain stand-in in stubs/ for Umeng share (com.umeng.socialize.bean.SHARE_MEDIA), which is not
 * rebuilt: the share platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("QQ"),
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    SMS("短信");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    /**
     * The platform's name as the share board shows it.
     */
    public String getShowWord() {
        return showWord;
    }
}
