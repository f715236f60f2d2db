// Stand-in for UMeng U-Share's com.umeng.socialize.PlatformConfig: the WeChat app keys, not needed by
// the share and sign-in stand-ins.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }
}
