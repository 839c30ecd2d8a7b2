package com.zz.tijian.entity.req;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 用户支付的Dto
 */
@Data
@ApiModel(description = "用户支付请求参数")
public class PayOrderDto {

    @ApiModelProperty(value = "订单编号", example = "1", required = true)
    private Integer orderId;
}
