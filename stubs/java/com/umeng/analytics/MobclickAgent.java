// Stand-in for UMeng analytics' com.umeng.analytics.MobclickAgent: analytics does nothing here.
package com.umeng.analytics;

public class MobclickAgent {

    public static void onProfileSignIn(String userId) {
    }
}
