/*
 * Generic MyBatis-Plus CRUD service for Cidetailedreport rows, adding no methods.
 */
package com.zz.tijian.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zz.tijian.entity.Cidetailedreport;

public interface CidetailedreportService extends IService<Cidetailedreport> {
}
