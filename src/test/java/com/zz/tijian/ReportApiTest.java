/*
 * Checks the report endpoints end to end: each test builds its own hospital, orders or set meal
 * through helpers inherited from ApiTestSupport, calls the HTTP API with a login token and asserts
 * on the returned JSON data. The first test checks which orders the report list returns. The
 * second seeds report rows with insertPackageReports, then edits one detailed row and saves an
 * overall result to see both appear in the detail. The third runs executeAsync on a set meal with
 * an unknown check item, waits for the logged failure in captured stdout, and checks that no
 * Cireport row was kept.
 */
package com.zz.tijian;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.fasterxml.jackson.databind.JsonNode;
import com.zz.tijian.async.impl.AsyncReportServiceImpl;
import com.zz.tijian.entity.Cidetailedreport;
import com.zz.tijian.entity.Cireport;
import com.zz.tijian.entity.Hospital;
import com.zz.tijian.entity.Orders;
import com.zz.tijian.entity.Overallresult;
import com.zz.tijian.entity.Setmeal;
import com.zz.tijian.entity.Setmealdetailed;
import com.zz.tijian.service.CidetailedreportService;
import com.zz.tijian.service.CireportService;
import com.zz.tijian.service.OverallresultService;
import com.zz.tijian.service.SetmealService;
import com.zz.tijian.service.SetmealdetailedService;
import com.zz.tijian.utils.JwtTool;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * OutputCaptureExtension is what lets JUnit inject CapturedOutput as a test parameter; only the
 * third test takes it.
 */
@ExtendWith(OutputCaptureExtension.class)
class ReportApiTest extends ApiTestSupport {

    /**
     * The implementation class is injected so the tests can call insertPackageReports and
     * executeAsync on it directly to produce report rows.
     */
    @Autowired
    private AsyncReportServiceImpl asyncReportService;
    @Autowired
    private CidetailedreportService cidetailedreportService;
    @Autowired
    private OverallresultService overallresultService;
    @Autowired
    private CireportService cireportService;
    @Autowired
    private SetmealService setmealService;
    @Autowired
    private SetmealdetailedService setmealdetailedService;

    @Test
    void reportListHoldsOnlyTheUsersReadyOrders() throws Exception {
        // Only the hospital's id and its name in the list entry matter below; the rule string is
        // just passed through.
        Hospital hospital = hospital("5,5,5,5,5,5,5");
        String token = login();
        // The user id is read back from the token so the orders below belong to the logged-in
        // user.
        String userId = new JwtTool().parseToken(token).getUserId();
        Orders ready = order(userId, hospital.getHpId(), 1, LocalDate.of(2026, 3, 4), 4);
        // Same user and hospital but another date and a last argument of 2; the list must leave
        // this order out.
        order(userId, hospital.getHpId(), 1, LocalDate.of(2026, 3, 5), 2);
        // Matches the ready order in every argument except the owner, so leaving it out shows the
        // list is filtered by user.
        order(newUserId(), hospital.getHpId(), 1, LocalDate.of(2026, 3, 4), 4);

        JsonNode list = call("GET", "/report/getAllReport", null, token).data();
        assertEquals(1, list.size());
        assertEquals(ready.getOrderId().intValue(), list.get(0).get("orderId").asInt());
        assertEquals("2026-03-04", list.get(0).get("orderDate").asText());
        assertEquals("测试医院", list.get(0).get("hpName").asText());
    }

    @Test
    void reportDetailListsBlocksAndAbnormalRows() throws Exception {
        String token = login();
        // Hospital 1 and set meal 2 come from the test data; after insertPackageReports that set
        // meal yields three check-item blocks, the first with two detailed rows.
        Orders order = order(new JwtTool().parseToken(token).getUserId(), 1, 2, LocalDate.now(), 4);
        asyncReportService.insertPackageReports(order);

        // A token from a separate login() is refused with 403 and the ownership message because
        // the order belongs to the first token's user.
        Answer stranger = call("GET", "/report/getReportDetail/" + order.getOrderId(), null, login());
        assertEquals(403, stranger.status());
        assertEquals("无权操作该订单!", stranger.message());

        JsonNode fresh = call("GET", "/report/getReportDetail/" + order.getOrderId(), null, token).data();
        assertEquals(3, fresh.get("reportDetails").size());
        assertEquals("血常规", fresh.get("reportDetails").get(0).get("ciName").asText());
        assertEquals(2, fresh.get("reportDetails").get(0).get("cidetailedreports").size());
        // Freshly inserted rows carry no errors, so the errors list starts empty.
        assertEquals(0, fresh.get("reportOverall").get("errors").size());

        // one() expects exactly one detailed row for check item 3 in this order.
        Cidetailedreport abnormal = cidetailedreportService.lambdaQuery()
                .eq(Cidetailedreport::getOrderId, order.getOrderId()).eq(Cidetailedreport::getCiId, 3).one();
        // Setting isError to 1 is what moves this row into reportOverall.errors, where it is
        // listed by its item name.
        abnormal.setValue("80");
        abnormal.setIsError(1);
        cidetailedreportService.updateById(abnormal);
        // An overall result saved directly against the order is returned under
        // reportOverall.overallResults.
        Overallresult overall = new Overallresult();
        overall.setTitle("肝功能异常");
        overall.setContent("建议复查");
        overall.setOrderId(order.getOrderId());
        overallresultService.save(overall);

        JsonNode report = call("GET", "/report/getReportDetail/" + order.getOrderId(), null, token).data();
        JsonNode errors = report.get("reportOverall").get("errors");
        assertEquals(1, errors.size());
        assertEquals("谷丙转氨酶", errors.get(0).get("name").asText());
        assertEquals("肝功能异常", report.get("reportOverall").get("overallResults").get(0).get("title").asText());
    }

    @Test
    void reportsWithAMissingCheckItemAreWrittenWholeOrNotAtAll(CapturedOutput output) throws Exception {
        Setmeal setmeal = new Setmeal();
        setmeal.setName("缺项套餐");
        setmeal.setPrice(100);
        setmealService.save(setmeal);
        // Integer.MAX_VALUE is used as a check item id with no matching check item, so writing the
        // report fails after the row for item 1 could have been written.
        for (int ciId : new int[]{1, Integer.MAX_VALUE}) {
            Setmealdetailed detail = new Setmealdetailed();
            detail.setSmId(setmeal.getSmId());
            detail.setCiId(ciId);
            setmealdetailedService.save(detail);
        }
        Orders order = order(newUserId(), 1, setmeal.getSmId(), LocalDate.now(), 2);

        // The insert runs in the background, so the test polls captured stdout for the failure
        // message instead of joining a thread.
        asyncReportService.executeAsync(order);
        await(() -> output.getOut().contains("异步插入报告失败"), "report failure");
        // Zero Cireport rows means the row for check item 1 did not survive the failure: the
        // report is written as one unit.
        assertEquals(0, cireportService.count(new LambdaQueryWrapper<Cireport>().eq(Cireport::getOrderId, order.getOrderId())));
    }
}
