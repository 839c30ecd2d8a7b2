/*
 * MyBatis-Plus service for Setmeal rows, adding a Result-wrapped full listing and an id lookup
 * that returns a bare SetmealVo.
 */
package com.zz.tijian.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zz.tijian.entity.Setmeal;
import com.zz.tijian.entity.res.Result;
import com.zz.tijian.entity.res.SetmealVo;

import java.util.List;

public interface SetmealService extends IService<Setmeal> {

    Result<List<SetmealVo>> getAll();

    SetmealVo getSetmealWithCheckItems(Integer id);
}
