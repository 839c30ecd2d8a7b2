/*
 * An Orders record plus the name of its package, for order lists that show which package was
 * booked.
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
@ApiModel(description = "带套餐名的订单信息")
public class OrderOfSetmealVO extends Orders {

	@ApiModelProperty("套餐名")
	private String setmealName;
}
