package com.zz.tijian.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 医院表
 */
@Data
@ApiModel(description = "医院")
public class Hospital {

    @ApiModelProperty(value = "医院编号", example = "1")
    @TableId(type = IdType.AUTO)
    private Integer hpId;

    @ApiModelProperty(value = "医院名称", example = "沈阳医院")
    private String name;

    /**
     * 周日起七天的每日预约量，逗号分隔
     */
    @ApiModelProperty(value = "每日预约规则", example = "0,200,200,200,200,200,100")
    private String rule;
}
