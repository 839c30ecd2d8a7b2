/*
 * Adds a package's check items to the package entity so the detail response carries both.
 */
package com.zz.tijian.entity.res;

import com.zz.tijian.entity.Checkitem;
import com.zz.tijian.entity.Setmeal;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * equals and hashCode ignore the inherited fields and compare only checkItemList.
 */
@EqualsAndHashCode(callSuper = false)
@ApiModel(description = "套餐详情")
@Data
public class SetmealVo extends Setmeal {

    @ApiModelProperty(value = "套餐里的项目")
    private List<Checkitem> checkItemList;

}
