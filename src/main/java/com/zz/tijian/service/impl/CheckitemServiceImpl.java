/*
 * Spring bean that gives Checkitem CRUD by inheriting MyBatis-Plus ServiceImpl over
 * CheckitemMapper, with no code of its own.
 */
package com.zz.tijian.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zz.tijian.entity.Checkitem;
import com.zz.tijian.mapper.CheckitemMapper;
import com.zz.tijian.service.CheckitemService;

import org.springframework.stereotype.Service;

@Service
public class CheckitemServiceImpl extends ServiceImpl<CheckitemMapper, Checkitem> implements CheckitemService {
}
