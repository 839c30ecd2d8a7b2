package com.zz.tijian.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zz.tijian.entity.Checkitem;

/**
 * <p>
 * 检查项目 Mapper 接口
 * </p>
 *
 */
public interface CheckitemMapper extends BaseMapper<Checkitem> {

}
