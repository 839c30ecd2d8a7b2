package com.zz.tijian.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 项目报告表
 */
@Data
@ApiModel(description = "检查项目报告")
public class Cireport {

    @ApiModelProperty(value = "项目报告编号", example = "1")
    @TableId(type = IdType.AUTO)
    private Integer cirId;

    @ApiModelProperty(value = "检查项目编号", example = "1")
    private Integer ciId;

    @ApiModelProperty(value = "检查项目名", example = "血常规")
    private String ciName;

    @ApiModelProperty(value = "订单编号", example = "1")
    private Integer orderId;
}
