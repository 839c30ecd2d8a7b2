/*
 * Builds report views for the current user from orders, hospitals and report tables through
 * MyBatis-Plus queries, reading the caller id from UserContext. getAllReport lists the caller's
 * orders in state 4 and adds each order's hospital name. getReportDetail checks ownership and then
 * gathers the order's overall results. It also builds one ReportDetailVo per Cireport row with
 * that row's detailed entries, and collects entries flagged as errors into one shared list.
 */
package com.zz.tijian.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zz.tijian.entity.Cidetailedreport;
import com.zz.tijian.entity.Cireport;
import com.zz.tijian.entity.Hospital;
import com.zz.tijian.entity.Orders;
import com.zz.tijian.entity.Overallresult;
import com.zz.tijian.entity.res.ReportDetailVo;
import com.zz.tijian.entity.res.ReportListVo;
import com.zz.tijian.entity.res.ReportOverallVo;
import com.zz.tijian.entity.res.ReportVo;
import com.zz.tijian.entity.res.Result;
import com.zz.tijian.expections.RequestForbiddenException;
import com.zz.tijian.mapper.CireportMapper;
import com.zz.tijian.service.CidetailedreportService;
import com.zz.tijian.service.CireportService;
import com.zz.tijian.service.HospitalService;
import com.zz.tijian.service.OrdersService;
import com.zz.tijian.service.OverallresultService;
import com.zz.tijian.utils.UserContext;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class CireportServiceImpl extends ServiceImpl<CireportMapper, Cireport> implements CireportService {

    @Autowired
    @Lazy
    private OrdersService ordersService;

    @Autowired
    private HospitalService hospitalService;

    @Autowired
    private OverallresultService overallresultService;

    @Autowired
    private CidetailedreportService cidetailedreportService;

    @Override
    public Result<List<ReportListVo>> getAllReport() {
        String userId = UserContext.currentUserId();
        // 根据用户ID和订单状态查询该用户的体检报告
        LambdaQueryWrapper<Orders> queryWrapper = new LambdaQueryWrapper<>();
        // Only the current user's orders whose state equals 4 are listed; when nothing matches,
        // the result is ok with an empty list.
        queryWrapper.eq(Orders::getUserId, userId)
                .eq(Orders::getState, 4);
        List<Orders> list = ordersService.list(queryWrapper);

        List<ReportListVo> reportListVos = new ArrayList<>();

        for (Orders orders : list) {
            // 封装数据
            ReportListVo reportListVo = new ReportListVo();
            // copyProperties fills the same-named, type-compatible properties, so only the
            // hospital name has to be set by hand.
            BeanUtils.copyProperties(orders, reportListVo);
            // One hospital query runs per order, so ten orders cost eleven queries in all.
            Hospital hp = hospitalService.getById(orders.getHpId());
            reportListVo.setHpName(hp.getName());

            reportListVos.add(reportListVo);

        }
        return Result.ok(reportListVos);
    }

    @Override
    public Result<ReportVo> getReportDetail(Integer orderId) {
        // 只有下单用户本人可以查看该订单的报告
        Orders order = ordersService.getById(orderId);
        // Only an order that exists and belongs to another user is rejected; an unknown id passes
        // and gets a report built from whatever rows carry that id.
        if(order != null && !order.getUserId().equals(UserContext.currentUserId())) throw new RequestForbiddenException("无权操作该订单!");
        ReportVo reportVo = new ReportVo();
        // 将报告细节明细表初始化
        reportVo.setReportDetails(new ArrayList<>());
        // 初始化
        reportVo.setReportOverall(new ReportOverallVo());
        // The lists are created up front so the loop below can append to them and callers get
        // empty lists rather than nulls.
        reportVo.getReportOverall().setErrors(new ArrayList<>());
        // 根据订单id查询总报告表
        LambdaQueryWrapper<Overallresult> query = new LambdaQueryWrapper<>();
        query.eq(Overallresult::getOrderId, orderId);
        List<Overallresult> overallList = overallresultService.list(query);
        reportVo.getReportOverall().setOverallResults(overallList);

        // 根据订单id查询对应的详细报告表
        LambdaQueryWrapper<Cireport> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(Cireport::getOrderId, orderId);
        List<Cireport> list = list(queryWrapper);

        for (Cireport cireport : list) {
            LambdaQueryWrapper<Cidetailedreport> lambdaQueryWrapper = new LambdaQueryWrapper<>();
            // Matching on both order and check item keeps each item's entries apart; three
            // Cireport rows cost three extra queries.
            lambdaQueryWrapper.eq(Cidetailedreport::getOrderId, orderId)
                    .eq(Cidetailedreport::getCiId, cireport.getCiId());
            List<Cidetailedreport> details = cidetailedreportService.list(lambdaQueryWrapper);

            for (Cidetailedreport temp : details) {
                // Only an isError of 1 counts, and flagged rows also stay in their item's own
                // list: an item with two entries, one of them flagged, adds one error and shows
                // both entries.
                if (temp.getIsError() == 1) {
                    reportVo.getReportOverall().getErrors().add(temp);
                }
            }

            ReportDetailVo reportDetailVo = new ReportDetailVo();
            reportDetailVo.setCiName(cireport.getCiName());
            reportDetailVo.setCidetailedreports(details);
            reportVo.getReportDetails().add(reportDetailVo);
        }
        return Result.ok(reportVo);
    }
}
