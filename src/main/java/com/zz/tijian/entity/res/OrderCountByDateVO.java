/*
 * Pairs an appointment date with the number of orders booked for that date, giving per-day counts.
 */
package com.zz.tijian.entity.res;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import lombok.Data;

/**
 * 用于根据日期统计订单量
 */
@Data
@ApiModel(description = "用于查询统计预约对应日期的订单量")
public class OrderCountByDateVO {


    @ApiModelProperty(value = "订单预约日期", example = "2022-1-1", required = true)
    private LocalDate orderDate;

    /**
     * This is an Integer rather than an int, so a missing count stays null instead of becoming 0.
     */
    @ApiModelProperty(value = "该日期下的所有预约量", example = "2", required = true)
    private Integer orderCount;


}
