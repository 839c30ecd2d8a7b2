/*
 * Serves report endpoints under /report: listing the reports tied to the current user and fetching
 * one report's detail by order id. Both methods delegate directly to CireportService, which builds
 * the Result itself.
 */
package com.zz.tijian.controller;

import com.zz.tijian.entity.res.ReportListVo;
import com.zz.tijian.entity.res.ReportVo;
import com.zz.tijian.entity.res.Result;
import com.zz.tijian.service.CireportService;

import io.swagger.annotations.Api;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 报告表 前端控制器
 * </p>
 */
@Api(tags = "report-报告相关接口")
@RestController
@RequestMapping("/report")
@CrossOrigin
public class CheckController {
    @Autowired
    private CireportService cireportService;

    /**
     * 根据用户信息查询关联的所有报告列表
     */
    @GetMapping("/getAllReport")
    public Result<List<ReportListVo>> getAllReport() {
        // No user parameter is taken here, so which reports come back is decided inside the
        // service.
        return cireportService.getAllReport();
    }


    /**
     * 根据orderId查询报告详情
     *
     * @param orderId
     */
    @GetMapping("/getReportDetail/{orderId}")
    public Result<ReportVo> getReportDetail(@PathVariable Integer orderId) {
        // The order id is bound from the URL path; a non-numeric segment fails type conversion
        // before this method runs.
        return cireportService.getReportDetail(orderId);
    }
}
