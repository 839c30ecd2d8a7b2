/*
 * MyBatis-Plus service for Cireport rows that adds two report queries: a list for the current
 * caller and one order's full report.
 */
package com.zz.tijian.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zz.tijian.entity.Cireport;
import com.zz.tijian.entity.res.ReportListVo;
import com.zz.tijian.entity.res.ReportVo;
import com.zz.tijian.entity.res.Result;

import java.util.List;

public interface CireportService extends IService<Cireport> {

    Result<List<ReportListVo>> getAllReport();

    Result<ReportVo> getReportDetail(Integer orderId);
}
