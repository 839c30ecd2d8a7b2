package com.zz.tijian.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zz.tijian.entity.Doctor;

/**
 * <p>
 * 医生 Mapper 接口
 * </p>
 *
 */
public interface DoctorMapper extends BaseMapper<Doctor> {

}
