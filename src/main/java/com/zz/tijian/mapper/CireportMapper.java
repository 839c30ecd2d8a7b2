package com.zz.tijian.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zz.tijian.entity.Cireport;

/**
 * <p>
 * 项目报告 Mapper 接口
 * </p>
 *
 */
public interface CireportMapper extends BaseMapper<Cireport> {

}
