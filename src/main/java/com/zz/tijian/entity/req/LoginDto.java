package com.zz.tijian.entity.req;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 用户登录的Dto
 */
@Data
@ApiModel(description = "用户登录请求参数")
public class LoginDto {

    @ApiModelProperty(value = "用户编号即手机号", example = "13800000000", required = true)
    private String userId;

    @ApiModelProperty(value = "密码", required = true)
    private String password;
}
