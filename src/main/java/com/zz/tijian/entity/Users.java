package com.zz.tijian.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import lombok.Data;

/**
 * 用户表
 */
@Data
@ApiModel(description = "用户")
public class Users {

    @ApiModelProperty(value = "用户编号即手机号", example = "13800000000", required = true)
    @TableId(type = IdType.INPUT)
    private String userId;

    @ApiModelProperty(value = "密码", required = true)
    private String password;

    @ApiModelProperty(value = "真实姓名", required = true)
    private String realName;

    @ApiModelProperty(value = "性别", example = "1", required = true)
    private Integer sex;

    @ApiModelProperty(value = "身份证号", required = true)
    private String identityCard;

    @ApiModelProperty(value = "出生日期", example = "2000-01-01", required = true)
    private LocalDate birthday;

    @ApiModelProperty(value = "用户类型", example = "1")
    private Integer userType;
}
