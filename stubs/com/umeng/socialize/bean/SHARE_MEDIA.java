/** Stand-in for the umeng social SDK's SHARE_MEDIA (com.umeng.socialize): the share and login platforms. */
package com.umeng.socialize.bean;

import java.util.Locale;

/**
 * A share/login platform; toString is its lower-case name ("sina", "weixin_circle" ...).
 */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    SINA,
    SMS,
    WEIXIN,
    WEIXIN_CIRCLE;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.US);
    }
}
