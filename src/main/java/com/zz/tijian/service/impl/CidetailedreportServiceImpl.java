/*
 * Spring bean that gives Cidetailedreport CRUD by inheriting MyBatis-Plus ServiceImpl over
 * CidetailedreportMapper, with no code of its own.
 */
package com.zz.tijian.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zz.tijian.entity.Cidetailedreport;
import com.zz.tijian.mapper.CidetailedreportMapper;
import com.zz.tijian.service.CidetailedreportService;

import org.springframework.stereotype.Service;

@Service
public class CidetailedreportServiceImpl extends ServiceImpl<CidetailedreportMapper, Cidetailedreport> implements CidetailedreportService {
}
