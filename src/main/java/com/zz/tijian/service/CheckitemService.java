/*
 * Generic MyBatis-Plus CRUD service for Checkitem rows, adding no methods.
 */
package com.zz.tijian.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zz.tijian.entity.Checkitem;

public interface CheckitemService extends IService<Checkitem> {
}
