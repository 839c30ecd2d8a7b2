package com.zz.tijian.entity.req;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 取消预约/退款的Dto
 */
@Data
@ApiModel(description = "取消预约请求参数")
public class CancelOrderDto {

    @ApiModelProperty(value = "订单编号", example = "1", required = true)
    private Integer orderId;
}
