/*
 * For one order, copies the set meal's check items into per-order report rows: one Cireport per
 * check item in the set meal, plus one Cidetailedreport per detail row of that item. executeAsync
 * runs on the asyncServiceExecutor pool and calls insertPackageReports through the lazily injected
 * self proxy, so the transaction boundary applies. An unchecked exception during the inserts rolls
 * back every row written for that order.
 */
package com.zz.tijian.async.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zz.tijian.async.AsyncReportService;
import com.zz.tijian.entity.Checkitem;
import com.zz.tijian.entity.Checkitemdetailed;
import com.zz.tijian.entity.Cidetailedreport;
import com.zz.tijian.entity.Cireport;
import com.zz.tijian.entity.Orders;
import com.zz.tijian.entity.Setmealdetailed;
import com.zz.tijian.service.CheckitemService;
import com.zz.tijian.service.CheckitemdetailedService;
import com.zz.tijian.service.CidetailedreportService;
import com.zz.tijian.service.CireportService;
import com.zz.tijian.service.SetmealdetailedService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AsyncReportServiceImpl implements AsyncReportService {

    private static final Logger log = LoggerFactory.getLogger(AsyncReportServiceImpl.class);//日志

    @Autowired
    private SetmealdetailedService setmealdetailedService;
    @Autowired
    private CheckitemService checkitemService;
    @Autowired
    private CheckitemdetailedService checkitemdetailedService;
    @Autowired
    private CireportService cireportService;
    @Autowired
    private CidetailedreportService cidetailedreportService;
    // 经代理调用 insertPackageReports，其事务才会生效
    @Autowired
    @Lazy
    private AsyncReportServiceImpl self;

    /**
     * Needs the order's set meal id and order id. If the set meal has no detail rows, the loop
     * does not run and nothing is inserted.
     */
    @Transactional
    public void insertPackageReports(Orders orders) {
        try {
            // 插入套餐报告
            LambdaQueryWrapper<Setmealdetailed> setmealdetailedWrapper = new LambdaQueryWrapper<>();
            setmealdetailedWrapper.eq(Setmealdetailed::getSmId, orders.getSmId());
            List<Setmealdetailed> setmealList = setmealdetailedService.list(setmealdetailedWrapper);

            for (Setmealdetailed setmeal : setmealList) {
                // An item id with no checkitem row makes getById return null, so the getCiName
                // call below throws and the transaction rolls back.
                Checkitem checkitem = checkitemService.getById(setmeal.getCiId());

                Cireport cireport = new Cireport();
                cireport.setOrderId(orders.getOrderId());
                cireport.setCiId(setmeal.getCiId());
                cireport.setCiName(checkitem.getCiName());

                cireportService.save(cireport);

                // 插入详细报告
                LambdaQueryWrapper<Checkitemdetailed> checkitemdetailedWrapper = new LambdaQueryWrapper<>();
                checkitemdetailedWrapper.eq(Checkitemdetailed::getCiId, setmeal.getCiId());
                List<Checkitemdetailed> checkitemdetailedList = checkitemdetailedService.list(checkitemdetailedWrapper);

                for (Checkitemdetailed detail : checkitemdetailedList) {
                    Cidetailedreport cidetailedreport = new Cidetailedreport();
                    // Same-named properties are copied from the template detail, and orderId is
                    // then set so the copy belongs to this order. For example, a set meal with 2
                    // items of 3 details each yields 2 report rows and 6 detail rows.
                    BeanUtils.copyProperties(detail, cidetailedreport);
                    cidetailedreport.setOrderId(orders.getOrderId());

                    cidetailedreportService.save(cidetailedreport);
                }
            }
        } catch (Exception e) {
            log.error("插入报告失败", e);
            // Rethrowing lets the transaction proxy see the exception and roll back the inserts.
            throw e;
        }
    }

    /**
     * The caller returns at once. Because the method is void and asynchronous, the caller never
     * receives the exception rethrown here and only sees it in the log.
     */
    @Override
    @Async("asyncServiceExecutor")
    public void executeAsync(Orders order) {
        try {
            self.insertPackageReports(order);
        } catch (Exception e) {
            log.error("异步插入报告失败", e);
            throw e;
        }
    }
}
