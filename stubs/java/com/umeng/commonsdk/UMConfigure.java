// Stand-in for UMeng common's com.umeng.commonsdk.UMConfigure: the SDK start; the share, sign-in and
// analytics stand-ins need none.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
