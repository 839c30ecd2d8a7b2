package com.zz.tijian.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zz.tijian.entity.Setmeal;

/**
 * <p>
 * 体检套餐 Mapper 接口
 * </p>
 *
 */
public interface SetmealMapper extends BaseMapper<Setmeal> {

}
