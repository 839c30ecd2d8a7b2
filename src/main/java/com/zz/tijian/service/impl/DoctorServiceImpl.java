/*
 * Spring bean that gives Doctor CRUD by inheriting MyBatis-Plus ServiceImpl over DoctorMapper,
 * with no code of its own.
 */
package com.zz.tijian.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zz.tijian.entity.Doctor;
import com.zz.tijian.mapper.DoctorMapper;
import com.zz.tijian.service.DoctorService;

import org.springframework.stereotype.Service;

@Service
public class DoctorServiceImpl extends ServiceImpl<DoctorMapper, Doctor> implements DoctorService {
}
