// Stand-in for UMeng U-Share's com.umeng.socialize.weixin.view.WXCallbackActivity, the screen WeChat
// answers to: no WeChat answers, so it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
