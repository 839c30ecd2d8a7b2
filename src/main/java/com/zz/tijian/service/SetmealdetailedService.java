/*
 * Generic MyBatis-Plus CRUD service for Setmealdetailed rows, adding no methods.
 */
package com.zz.tijian.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zz.tijian.entity.Setmealdetailed;

public interface SetmealdetailedService extends IService<Setmealdetailed> {
}
