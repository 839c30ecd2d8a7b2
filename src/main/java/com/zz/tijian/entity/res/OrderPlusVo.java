/*
 * Orders record plus package name and price; @Data's equals here compares only these two fields
 * and ignores the inherited Orders fields.
 */
package com.zz.tijian.entity.res;

import com.zz.tijian.entity.Orders;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 返回订单带套餐的信息
 */
@Data
@ApiModel(description = "带套餐名和价格的订单信息")
public class OrderPlusVo extends Orders {

	@ApiModelProperty("套餐名")
	private String setmealName;

	@ApiModelProperty("套餐价格")
	private Integer price;
}
