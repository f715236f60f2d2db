/*
 * Holds global SDK and app settings as static fields; YueyunClient.init writes the app versions
 * and debug flag, and getVersion joins the three SDK version parts with dots.
 */
package com.zentelix.baselib.component.yueyunsdk;

public class YueyunConfigs {

    /**
     * These two parts are not final, so they can be changed at runtime and getVersion reflects the
     * change.
     */
    public static String SDK_MAIN_VERSION = "1";
    public static String SDK_SUB_VERSION = "4";
    public static final String SDK_FIX_VERSION = "1";

    public static String APP_MAIN_VERSION;
    public static String APP_SUB_VERSION;
    public static String APP_FIX_VERSION;
    public static String PRODUCT_ID;
    public static boolean IS_DEBUG = false;
    public static final String CLIENT_TYPE = "2";
    /**
     * 华为android客户端
     **/
    public static final String CLIENT_TYPE_HUAWEI = "4";
    /**
     * 小米android客户端
     */
    public static final String CLIENT_TYPE_XIAOMI = "5";
    public static String ACTION_FINISH = "qiaole.action.finish";
    public static String ACTION_ADD_DATE = "ACTION_ADD_DATE";
    public static String ACTION_INSTALL_APP = "ACTION_INSTALL_APP";
    /**
     * With the defaults this gives "1.4.1".
     */
    public static String getVersion() {
        return String.format("%s.%s.%s", SDK_MAIN_VERSION, SDK_SUB_VERSION, SDK_FIX_VERSION);
    }

}
