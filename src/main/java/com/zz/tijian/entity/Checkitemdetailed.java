package com.zz.tijian.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 检查项目细节表
 */
@Data
@ApiModel(description = "检查项目明细")
public class Checkitemdetailed {

    @ApiModelProperty(value = "检查项目明细编号", example = "1")
    @TableId(type = IdType.AUTO)
    private Integer cdId;

    @ApiModelProperty(value = "明细名", example = "白细胞计数")
    private String name;

    @ApiModelProperty(value = "检查项目编号", example = "1")
    private Integer ciId;
}
