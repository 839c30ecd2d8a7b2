package com.zz.tijian;

import com.fasterxml.jackson.databind.JsonNode;
import com.zz.tijian.entity.Checkitem;
import com.zz.tijian.entity.Hospital;
import com.zz.tijian.entity.Orders;
import com.zz.tijian.entity.Setmeal;
import com.zz.tijian.entity.Setmealdetailed;
import com.zz.tijian.service.CheckitemService;
import com.zz.tijian.service.SetmealService;
import com.zz.tijian.service.SetmealdetailedService;
import com.zz.tijian.utils.JwtTool;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BookingApiTest extends ApiTestSupport {

    @Autowired
    private SetmealService setmealService;
    @Autowired
    private CheckitemService checkitemService;
    @Autowired
    private SetmealdetailedService setmealdetailedService;
    @Autowired
    private StringRedisTemplate redis;

    private static Map<String, Object> booking(Hospital hospital, LocalDate date) {
        return Map.of("hpId", hospital.getHpId(), "smId", 1, "orderDate", date.toString());
    }

    @Test
    void availabilityIsTheRuleLessTheDaysOrdersWithinThirtyDays() throws Exception {
        Hospital hospital = hospital("1,2,3,4,5,6,7");
        LocalDate today = LocalDate.now();
        LocalDate tomorrow = today.plusDays(1);
        order(newUserId(), hospital.getHpId(), 1, tomorrow, 1);
        order(newUserId(), hospital.getHpId(), 2, tomorrow, 1);

        JsonNode data = call("GET", "/order/checkAvailability?hpId=" + hospital.getHpId() + "&smId=1&startDate="
                + tomorrow, null, null).data();
        assertEquals(tomorrow.getMonthValue(), data.get("month").asInt());
        assertEquals(YearMonth.from(tomorrow).lengthOfMonth(), data.get("days").size());
        for (JsonNode day : data.get("days")) {
            LocalDate date = LocalDate.parse(day.get("date").asText());
            boolean inRange = !date.isBefore(today) && !date.isAfter(today.plusDays(30));
            assertEquals(inRange, day.get("open").asBoolean(), date.toString());
            if (inRange) {
                int rule = date.getDayOfWeek().getValue() % 7 + 1;
                assertEquals(date.equals(tomorrow) ? rule - 1 : rule, day.get("remainingSlots").asInt(), date.toString());
            }
        }
    }

    @Test
    void calendarHasOneEntryPerDate() throws Exception {
        JsonNode data = call("GET", "/calendar/getCalendar", Map.of("year", 2024, "month", 2), null).data();
        assertEquals(2024, data.get("year").asInt());
        assertEquals(29, data.get("days").size());
        assertEquals("2024-02-29", data.get("days").get(28).get("date").asText());
    }

    @Test
    void setmealsAreListedWithTheirCheckItemsEvenWithNone() throws Exception {
        Setmeal setmeal = new Setmeal();
        setmeal.setName("测试套餐");
        setmeal.setType(1);
        setmeal.setPrice(300);
        setmealService.save(setmeal);
        Checkitem item = new Checkitem();
        item.setCiName("心电图");
        checkitemService.save(item);
        Setmealdetailed detail = new Setmealdetailed();
        detail.setSmId(setmeal.getSmId());
        detail.setCiId(item.getCiId());
        setmealdetailedService.save(detail);

        JsonNode all = call("GET", "/setmeal/getAll", null, null).data();
        assertTrue(all.toString().contains("{\"smId\":" + setmeal.getSmId() + ",\"name\":\"测试套餐\",\"type\":1,\"price\":300,"
                + "\"checkItemList\":[{\"ciId\":" + item.getCiId() + ",\"ciName\":\"心电图\"}]}"), all.toString());

        Setmeal empty = new Setmeal();
        empty.setName("空套餐");
        empty.setPrice(100);
        setmealService.save(empty);
        all = call("GET", "/setmeal/getAll", null, null).data();
        assertTrue(all.toString().contains("\"name\":\"空套餐\",\"type\":null,\"price\":100,\"checkItemList\":[]}"), all.toString());
        Map<String, Object> booking = Map.of("hpId", hospital("5,5,5,5,5,5,5").getHpId(), "smId", empty.getSmId(),
                "orderDate", LocalDate.now().plusDays(1).toString());
        JsonNode order = call("POST", "/order/placeOrder", booking, login()).data();
        assertEquals(0, order.get("setmealVo").get("checkItemList").size());
    }

    @Test
    void placeOrderCreatesOnceUnderTheLock() throws Exception {
        Hospital hospital = hospital("5,5,5,5,5,5,5");
        String token = login();
        String userId = new JwtTool().parseToken(token).getUserId();
        LocalDate date = LocalDate.now().plusDays(3);

        JsonNode first = call("POST", "/order/placeOrder", booking(hospital, date), token).data();
        assertEquals(1, first.get("state").asInt());
        assertEquals(userId, first.get("users").get("userId").asText());
        assertEquals(hospital.getHpId(), first.get("hospital").get("hpId").asInt());
        assertEquals(2, first.get("setmealVo").get("checkItemList").size());
        assertFalse(redis.hasKey("order_lock_" + userId));

        JsonNode again = call("POST", "/order/placeOrder", booking(hospital, date), token).data();
        assertEquals(first.get("orderId"), again.get("orderId"));

        redis.opsForValue().set("order_lock_" + userId, "another request");
        try {
            Answer busy = call("POST", "/order/placeOrder", booking(hospital, date.plusDays(1)), token);
            assertEquals("系统繁忙，请稍后重试", busy.message());
        } finally {
            redis.delete("order_lock_" + userId);
        }
    }

    @Test
    void quickRepeatedBookingsMakeOneOrder() throws Exception {
        Hospital hospital = hospital("50,50,50,50,50,50,50");
        String token = login();
        String userId = new JwtTool().parseToken(token).getUserId();
        ExecutorService pool = Executors.newFixedThreadPool(20);
        for (int day = 1; day <= 10; day++) {
            LocalDate date = LocalDate.now().plusDays(day);
            Map<String, Object> booking = booking(hospital, date);
            for (Future<Answer> answer : pool.invokeAll(Collections.<Callable<Answer>>nCopies(20, () -> call("POST", "/order/placeOrder", booking, token)))) {
                answer.get();
            }
            assertEquals(1, ordersService.lambdaQuery().eq(Orders::getUserId, userId)
                    .eq(Orders::getOrderDate, date).count(), "day " + day);
        }
        pool.shutdown();
    }

    @Test
    void placeOrderRefusesWhenTheDaysQuotaIsUsedUp() throws Exception {
        Hospital hospital = hospital("1,1,1,1,1,1,1");
        LocalDate date = LocalDate.now().plusDays(2);
        call("POST", "/order/placeOrder", booking(hospital, date), login());

        Answer full = call("POST", "/order/placeOrder", booking(hospital, date), login());
        assertEquals(500, full.status());
        assertEquals("预约余量不足", full.message());
    }

    @Test
    void selectOrderListsTheUsersOrdersLatestFirst() throws Exception {
        Hospital hospital = hospital("5,5,5,5,5,5,5");
        String token = login();
        call("POST", "/order/placeOrder", booking(hospital, LocalDate.now().plusDays(1)), token);
        call("POST", "/order/placeOrder", booking(hospital, LocalDate.now().plusDays(4)), token);

        JsonNode orders = call("GET", "/order/selectOrder", null, token).data();
        assertEquals(2, orders.size());
        assertEquals(LocalDate.now().plusDays(4).toString(), orders.get(0).get("orderDate").asText());
        assertEquals("入职体检套餐", orders.get(1).get("setmealName").asText());
    }

    @Test
    void selectByOrderIdAnswersTheDetail() throws Exception {
        Hospital hospital = hospital("5,5,5,5,5,5,5");
        String token = login();
        Orders order = order(new JwtTool().parseToken(token).getUserId(), hospital.getHpId(), 2, LocalDate.now(), 1);

        JsonNode detail = call("GET", "/order/selectByOrderId/" + order.getOrderId(), null, token).data();
        assertEquals(order.getOrderId().intValue(), detail.get("orderId").asInt());
        assertEquals("中老年体检套餐", detail.get("setmealVo").get("name").asText());
        assertEquals(3, detail.get("setmealVo").get("checkItemList").size());
        assertEquals(order.getUserId(), detail.get("users").get("userId").asText());

        Answer other = call("GET", "/order/selectByOrderId/" + order.getOrderId(), null, login());
        assertEquals(403, other.status());
        assertEquals("无权操作该订单!", other.message());
    }

    @Test
    void cancelOwnUnpaidOrderAndRefuseOtherStatesOrUsers() throws Exception {
        String token = login();
        Orders order = order(new JwtTool().parseToken(token).getUserId(), 1, 1, LocalDate.now(), 1);

        Answer stranger = call("POST", "/order/cancel", Map.of("orderId", order.getOrderId()), login());
        assertEquals(403, stranger.status());
        assertEquals(1, ordersService.getById(order.getOrderId()).getState());

        assertTrue(call("POST", "/order/cancel", Map.of("orderId", order.getOrderId()), token).data().asBoolean());
        assertEquals(6, ordersService.getById(order.getOrderId()).getState());

        Answer again = call("POST", "/order/cancel", Map.of("orderId", order.getOrderId()), token);
        assertEquals("参数有误！", again.message());
    }
}
