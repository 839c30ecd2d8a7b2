package com.zz.tijian.entity.res;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import lombok.Data;

/**
 * 用户个人信息（不含密码）
 */
@Data
@ApiModel(description = "用户个人信息")
public class UserDetailVo {

    @ApiModelProperty(value = "用户编号即手机号", example = "13800000000")
    private String userId;

    @ApiModelProperty(value = "真实姓名")
    private String realName;

    @ApiModelProperty(value = "性别", example = "1")
    private Integer sex;

    @ApiModelProperty(value = "身份证号")
    private String identityCard;

    @ApiModelProperty(value = "出生日期", example = "2000-01-01")
    private LocalDate birthday;

    @ApiModelProperty(value = "用户类型", example = "1")
    private Integer userType;
}
