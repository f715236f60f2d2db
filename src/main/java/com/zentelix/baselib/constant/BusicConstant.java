package com.zentelix.baselib.constant;

/**
 * QLYCAPP salts the digest sent with an SMS code request (md5 of QLYCAPP + phone). The real value
 * is the server's secret and is not in the code; the backend stand-in accepts any digest.
 */
public class BusicConstant {
    public static final String QLYCAPP = "qiaoleyizu";
}
