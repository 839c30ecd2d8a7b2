/*
 * Order placement request naming the user, the hospital, the package and the appointment date.
 * Lombok's @Data generates the accessors, equals and toString.
 */
package com.zz.tijian.entity.req;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import lombok.Data;

/**
 * 用户下单的Dto
 */
@Data
@ApiModel(description = "用户下单请求参数")

public class PlaceOrderDto {
    @ApiModelProperty(value = "用户编号即手机号", example = "13800000000", required = true)
    private String userId;

    @ApiModelProperty(value = "医院编号", example = "1", required = true)
    private Integer hpId;

    @ApiModelProperty(value = "套餐编号", example = "1", required = true)
    private Integer smId;

    /**
     * Unlike the availability request, there is no DateTimeFormat pattern here, so the default
     * LocalDate conversion parses this field.
     */
    @ApiModelProperty(value = "预约日期", example = "2023-02-03", required = true)
    private LocalDate orderDate;
}
