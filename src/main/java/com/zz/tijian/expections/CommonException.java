package com.zz.tijian.expections;

import lombok.Getter;

/**
 * 业务异常，code 即全局异常处理返回的HTTP状态码；未指定时为500
 */
@Getter
public class CommonException extends IllegalArgumentException {

    private final int code;

    public CommonException(String message) {
        this(500, message);
    }

    public CommonException(int code, String message) {
        super(message);
        this.code = code;
    }

    public CommonException(Throwable e, int code, String message) {
        super(message, e);
        this.code = code;
    }
}
