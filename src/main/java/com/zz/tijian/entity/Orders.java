package com.zz.tijian.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import lombok.Data;

/**
 * 订单表
 */
@Data
@ApiModel(description = "预约订单")
public class Orders {

    @ApiModelProperty(value = "订单编号", example = "1")
    @TableId(type = IdType.AUTO)
    private Integer orderId;

    @ApiModelProperty(value = "预约日期", example = "2024-06-15")
    private LocalDate orderDate;

    @ApiModelProperty(value = "用户编号即手机号", example = "13800000000")
    private String userId;

    @ApiModelProperty(value = "医院编号", example = "1")
    private Integer hpId;

    @ApiModelProperty(value = "套餐编号", example = "1")
    private Integer smId;

    /**
     * 1 未支付, 2 已支付, 4 报告已出, 5 退款中, 6 已取消, 7 已退款
     */
    @ApiModelProperty(value = "订单状态", example = "1")
    private Integer state;
}
