package com.zz.tijian.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zz.tijian.entity.Overallresult;

/**
 * <p>
 * 总体结果 Mapper 接口
 * </p>
 *
 */
public interface OverallresultMapper extends BaseMapper<Overallresult> {

}
