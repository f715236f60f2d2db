/*
 * Subclass of the JPush JCommonService that adds and overrides nothing.
 */
package com.zentelix.baselib.push;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
