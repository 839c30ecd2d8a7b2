/*
 * Extends Orders with the linked user, package view and hospital, so one object carries a full
 * order detail.
 */
package com.zz.tijian.entity.res;

import com.zz.tijian.entity.Hospital;
import com.zz.tijian.entity.Orders;
import com.zz.tijian.entity.Users;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper = false, equals and hashCode compare only the three added fields, so details of
 * different orders that share a user, package and hospital compare equal.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@ApiModel(description = "订单详情，包括套餐和套餐里的项目、医院信息")
public class OrderDetailVo extends Orders {
	@ApiModelProperty(value = "用户信息")
	private Users users;
	@ApiModelProperty(value = "套餐信息")
	private SetmealVo setmealVo;
	@ApiModelProperty(value = "医院信息")
	private Hospital hospital;
}
