package com.zz.tijian.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 医生表
 */
@Data
@ApiModel(description = "医生")
public class Doctor {

    @ApiModelProperty(value = "医生编号", example = "1")
    @TableId(type = IdType.AUTO)
    private Integer docId;
}
