/*
 * Integer codes for how a stored file is used; value 4 is absent.
 */
package com.zentelix.baselib.component.yueyunsdk.common.constant;

public interface FileUsage {
    int USAGE_TMP = 1;
    int USAGE_KEEP = 2;
    int USAGE_HEAD = 3;
    int USAGE_SHARE = 5;
}
