package com.zz.tijian.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 体检套餐表
 */
@Data
@ApiModel(description = "体检套餐")
public class Setmeal {

    @ApiModelProperty(value = "套餐编号", example = "1")
    @TableId(type = IdType.AUTO)
    private Integer smId;

    @ApiModelProperty(value = "套餐名", example = "入职体检套餐")
    private String name;

    @ApiModelProperty(value = "套餐类型", example = "1")
    private Integer type;

    @ApiModelProperty(value = "套餐价格", example = "200")
    private Integer price;
}
