/*
 * Follows the same pattern as the bad-request error but with code 403: each constructor forwards
 * 403, a message or its fixed default, and an optional cause.
 */
package com.zz.tijian.expections;

public class RequestForbiddenException extends CommonException {

    public RequestForbiddenException() {
        this("拒绝访问");
    }

    public RequestForbiddenException(String message) {
        super(403, message);
    }

    public RequestForbiddenException(Throwable e, String message) {
        super(e, 403, message);
    }

    public RequestForbiddenException(Throwable e) {
        super(e, 403, "拒绝访问");
    }

}
