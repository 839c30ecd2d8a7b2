/*
 * Spring bean for Hospital rows, built on MyBatis-Plus ServiceImpl over HospitalMapper; getAll is
 * the only method it writes.
 */
package com.zz.tijian.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zz.tijian.entity.Hospital;
import com.zz.tijian.entity.res.Result;
import com.zz.tijian.mapper.HospitalMapper;
import com.zz.tijian.service.CheckitemService;
import com.zz.tijian.service.HospitalService;
import com.zz.tijian.service.SetmealdetailedService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HospitalServiceImpl extends ServiceImpl<HospitalMapper, Hospital> implements HospitalService {

    @Autowired
    private SetmealdetailedService setmealdetailedService;

    @Autowired
    private CheckitemService checkitemService;
    @Override
    public Result<List<Hospital>> getAll() {
        // list() with no wrapper selects every row without filter or paging, so an empty table
        // gives an ok result with an empty list.
        List<Hospital> result = list();
        return Result.ok(result);
    }
}
