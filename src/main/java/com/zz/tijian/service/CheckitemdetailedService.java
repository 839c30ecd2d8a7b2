/*
 * Generic MyBatis-Plus CRUD service for Checkitemdetailed rows, adding no methods.
 */
package com.zz.tijian.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zz.tijian.entity.Checkitemdetailed;

public interface CheckitemdetailedService extends IService<Checkitemdetailed> {
}
