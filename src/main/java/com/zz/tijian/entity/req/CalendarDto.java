package com.zz.tijian.entity.req;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 查询万年历的Dto
 */
@Data
@ApiModel(description = "查询某年某月日历的请求参数")
public class CalendarDto {

    @ApiModelProperty(value = "年", example = "2024", required = true)
    private Integer year;

    @ApiModelProperty(value = "月", example = "6", required = true)
    private Integer month;
}
