/*
 * MyBatis-Plus service for Hospital rows, plus a getAll that wraps its results in Result.
 */
package com.zz.tijian.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zz.tijian.entity.Hospital;
import com.zz.tijian.entity.res.Result;

import java.util.List;

public interface HospitalService extends IService<Hospital> {
    Result<List<Hospital>> getAll();
}
