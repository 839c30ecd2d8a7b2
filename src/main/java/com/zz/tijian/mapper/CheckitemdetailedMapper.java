package com.zz.tijian.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zz.tijian.entity.Checkitemdetailed;

/**
 * <p>
 * 检查项目细节 Mapper 接口
 * </p>
 *
 */
public interface CheckitemdetailedMapper extends BaseMapper<Checkitemdetailed> {

}
