/*
 * Generic MyBatis-Plus CRUD service for Doctor rows, adding no methods.
 */
package com.zz.tijian.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zz.tijian.entity.Doctor;

public interface DoctorService extends IService<Doctor> {
}
