package com.zz.tijian.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zz.tijian.entity.Setmealdetailed;
import com.zz.tijian.mapper.SetmealdetailedMapper;
import com.zz.tijian.service.SetmealdetailedService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class SetmealdetailedServiceImpl extends ServiceImpl<SetmealdetailedMapper, Setmealdetailed> implements SetmealdetailedService {

}
