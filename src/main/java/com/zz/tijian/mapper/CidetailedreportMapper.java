package com.zz.tijian.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zz.tijian.entity.Cidetailedreport;

/**
 * <p>
 * 项目细节报告 Mapper 接口
 * </p>
 *
 */
public interface CidetailedreportMapper extends BaseMapper<Cidetailedreport> {

}
