package com.zz.tijian.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 总检结论表
 */
@Data
@ApiModel(description = "总检结论")
public class Overallresult {

    @ApiModelProperty(value = "总检结论编号", example = "1")
    @TableId(type = IdType.AUTO)
    private Integer orId;

    @ApiModelProperty(value = "结论标题", example = "血压偏高")
    private String title;

    @ApiModelProperty(value = "结论内容")
    private String content;

    @ApiModelProperty(value = "订单编号", example = "1")
    private Integer orderId;
}
