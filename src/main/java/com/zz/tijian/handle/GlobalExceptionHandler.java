package com.zz.tijian.handle;

import com.zz.tijian.entity.res.Result;
import com.zz.tijian.expections.CommonException;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 全局异常处理：以异常的code作为HTTP状态码返回Result
 */
@RestControllerAdvice
public class GlobalExceptionHandler {

    @ExceptionHandler(CommonException.class)
    public ResponseEntity<Result<Void>> handleCommonException(CommonException e) {
        return ResponseEntity.status(e.getCode()).body(Result.error(e.getCode(), e.getMessage()));
    }
}
