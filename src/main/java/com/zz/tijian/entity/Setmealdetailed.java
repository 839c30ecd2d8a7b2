package com.zz.tijian.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 体检套餐细节表：套餐包含的检查项目
 */
@Data
@ApiModel(description = "套餐明细")
public class Setmealdetailed {

    @ApiModelProperty(value = "套餐明细编号", example = "1")
    @TableId(type = IdType.AUTO)
    private Integer sdId;

    @ApiModelProperty(value = "套餐编号", example = "1")
    private Integer smId;

    @ApiModelProperty(value = "检查项目编号", example = "1")
    private Integer ciId;
}
