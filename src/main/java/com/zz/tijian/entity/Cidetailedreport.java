package com.zz.tijian.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 项目细节报告表
 */
@Data
@ApiModel(description = "检查项目明细报告")
public class Cidetailedreport {

    @ApiModelProperty(value = "明细报告编号", example = "1")
    @TableId(type = IdType.AUTO)
    private Integer cidrId;

    @ApiModelProperty(value = "明细名", example = "白细胞计数")
    private String name;

    @ApiModelProperty(value = "检查结果", example = "5.2")
    private String value;

    @ApiModelProperty(value = "检查项目编号", example = "1")
    private Integer ciId;

    @ApiModelProperty(value = "订单编号", example = "1")
    private Integer orderId;

    @ApiModelProperty(value = "是否异常（1异常，0正常）", example = "0")
    private Integer isError;
}
