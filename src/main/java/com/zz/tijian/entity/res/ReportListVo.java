/*
 * Carries one row of a user's exam report list: the order id, report date and hospital name, with
 * Lombok generating accessors and Swagger describing each field.
 */
package com.zz.tijian.entity.res;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDate;

@ApiModel(value = "用户体检报告列表")
@Data
public class ReportListVo {

    @ApiModelProperty(value = "体检订单id", example = "1")
    private Integer orderId;
    @ApiModelProperty(value = "体检报告日期",example = "2021-03-04")
    private LocalDate orderDate;
    @ApiModelProperty(value = "体检医院",example = "沈阳医院")
    private String hpName;
}
