/*
 * Subclasses WXCallbackActivity unchanged; all its behaviour is inherited.
 */
package com.zentelix.qiaoleyizu.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
