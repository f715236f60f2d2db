/*
 * Integer constants used by the SDK for network type, login mode and login type, request type,
 * send result and connection error codes.
 */
package com.zentelix.baselib.component.yueyunsdk.common.constant;

public interface RMLibConst {

    /**
     * -1 marks a network type not yet determined, which is kept separate from 0 for no network.
     */
    public static final int NETTYPE_WORK_NONE_SET = -1;
    public static final int NETTYPE_WORK_NONE = 0;
    public static final int NETTYPE_WORK_WIFI = 1;
    public static final int NETTYPE_WORK_MOBILE = 2;

    public static final int LOGIN_MODE_PHONE = 1;
    public static final int LOGIN_MODE_QQ = 2;
    public static final int LOGIN_MODE_WX = 3;
	public static final int LOGIN_MODE_CODE = 4;
    
    public static final int LOGIN_TYPE_MANUAL = 1;
    public static final int LOGIN_TYPE_AUTO = 2;
    
    /**
     * An ack request is 0 and a normal request is 255.
     */
    public static final int REQ_TYPE_ACK = 0x00;
    public static final int REQ_TYPE_NORMAL = 0xFF;
    
    public static final int SDK_SEND_ERR = 0x0000;
    public static final int SDK_SEND_OK = 0x0001;
    
    /**
     * Error codes run contiguously from 0x100 (256) to 0x106 (262).
     */
    public static final int ERRCODE_CONNECT_BROKEN = 0x100;
    public static final int ERRCODE_RECONNECTING = 0x101;
    public static final int ERRCODE_CONNECT_FAILED = 0x102;
    public static final int ERRCODE_KEY_ERR = 0x103;
    public static final int ERRCODE_RECONNECTED = 0x104;
    public static final int ERRCODE_CBK_FORCE_UPGRADE = 0x105;
    public static final int ERRCODE_KICK = 0x106;
}
