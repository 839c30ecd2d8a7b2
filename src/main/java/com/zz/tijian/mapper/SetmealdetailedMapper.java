package com.zz.tijian.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zz.tijian.entity.Setmealdetailed;

/**
 * <p>
 * 体检套餐细节 Mapper 接口
 * </p>
 *
 */
public interface SetmealdetailedMapper extends BaseMapper<Setmealdetailed> {

}
