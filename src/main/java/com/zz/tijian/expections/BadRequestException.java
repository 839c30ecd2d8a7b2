/*
 * Every constructor hands CommonException code 400, a message (a fixed default when none is given)
 * and, optionally, the causing throwable.
 */
package com.zz.tijian.expections;

public class BadRequestException extends CommonException {

    public BadRequestException() {
        this("请求失败");
    }

    public BadRequestException(String message) {
        super(400, message);
    }

    public BadRequestException(Throwable e, String message) {
        super(e, 400, message);
    }

    public BadRequestException(Throwable e) {
        super(e, 400, "请求失败");
    }

}
