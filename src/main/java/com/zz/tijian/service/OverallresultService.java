/*
 * Generic MyBatis-Plus CRUD service for Overallresult rows, adding no methods.
 */
package com.zz.tijian.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zz.tijian.entity.Overallresult;

public interface OverallresultService extends IService<Overallresult> {
}
