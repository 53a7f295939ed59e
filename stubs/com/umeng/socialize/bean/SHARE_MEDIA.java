// Stand-in for the Umeng share SDK: the share platforms a ShareAction can be sent to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
