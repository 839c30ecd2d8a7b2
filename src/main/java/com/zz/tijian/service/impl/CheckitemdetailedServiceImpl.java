/*
 * Spring bean that gives Checkitemdetailed CRUD by inheriting MyBatis-Plus ServiceImpl over
 * CheckitemdetailedMapper, with no code of its own.
 */
package com.zz.tijian.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zz.tijian.entity.Checkitemdetailed;
import com.zz.tijian.mapper.CheckitemdetailedMapper;
import com.zz.tijian.service.CheckitemdetailedService;

import org.springframework.stereotype.Service;

@Service
public class CheckitemdetailedServiceImpl extends ServiceImpl<CheckitemdetailedMapper, Checkitemdetailed> implements CheckitemdetailedService {
}
