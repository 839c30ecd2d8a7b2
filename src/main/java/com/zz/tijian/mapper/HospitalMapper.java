package com.zz.tijian.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zz.tijian.entity.Hospital;

/**
 * <p>
 * 医院 Mapper 接口
 * </p>
 *
 */
public interface HospitalMapper extends BaseMapper<Hospital> {

}
