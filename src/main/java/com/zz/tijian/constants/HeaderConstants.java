/*
 * Defines the request header keys for user info, user type, the exception-catch flag and the
 * request id, plus the two values the exception flag takes.
 */
package com.zz.tijian.constants;

/**
 * 请求头常量
 */
public class HeaderConstants {

    // 用户信息键
    public final static String USER_INFO = "USER-INFO";
    // 用户类型键
    public final static String USER_TYPE = "USER-TYPE";

    // 捕获异常标志
    public final static String EXCEPTION_CATCH_FLAG = "EXCEPTION-CATCH-FLAG";
    public final static String EXCEPTION_CATCH_FLAG_1 = "1";
    public final static String EXCEPTION_CATCH_FLAG_2 = "2";

    // 请求id
    public final static String REQUEST_ID = "REQUEST-ID";

}
