package com.zz.tijian;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zz.tijian.config.AliPayConfig;
import com.zz.tijian.entity.Cidetailedreport;
import com.zz.tijian.entity.Cireport;
import com.zz.tijian.entity.Orders;
import com.zz.tijian.handle.mq.PayProducer;
import com.zz.tijian.handle.mq.dto.PayMQDto;
import com.zz.tijian.service.CidetailedreportService;
import com.zz.tijian.service.CireportService;
import com.zz.tijian.utils.JwtTool;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

import static com.zz.tijian.handle.mq.RabbitMQConfig.ORDER_TIMEOUT_EXCHANGE;
import static com.zz.tijian.handle.mq.RabbitMQConfig.ORDER_TIMEOUT_ROUTING_KEY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

@ExtendWith(OutputCaptureExtension.class)
class PaymentApiTest extends ApiTestSupport {

    @Autowired
    private AliPayConfig aliPayConfig;
    @Autowired
    private CireportService cireportService;
    @Autowired
    private CidetailedreportService cidetailedreportService;
    @Autowired
    private PayProducer payProducer;
    @Autowired
    private RabbitTemplate rabbitTemplate;
    private String token;
    private String userId;

    @BeforeEach
    void pointAlipayAtThisServerAndLogIn() throws Exception {
        token = login();
        userId = new JwtTool().parseToken(token).getUserId();
        aliPayConfig.setNOTIFY_URL("http://localhost:" + port + "/order/notify");
        aliPayConfig.setRETURN_URL("http://localhost:" + port + "/order/returnUrl");
    }

    private Orders unpaidOrder() {
        return order(userId, 1, 1, LocalDate.now().plusDays(1), 1);
    }

    private int state(Orders order) {
        return ordersService.getById(order.getOrderId()).getState();
    }

    private static String group(String pattern, String text) {
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        assertTrue(matcher.find(), text);
        return matcher.group(1);
    }

    private static HttpResponse<String> post(String url, String form) throws Exception {
        return HTTP.send(HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** Posts the page-pay form as a browser would, then pays at the stand-in; answers its redirect. */
    private HttpResponse<String> pay(Orders order) throws Exception {
        String form = call("POST", "/order", Map.of("orderId", order.getOrderId()), token).data().asText();
        String bizContent = group("name=\"biz_content\" value=\"([^\"]*)\"", form).replace("&quot;", "\"");
        HttpResponse<String> cashier = post(group("action=\"([^\"]*)\"", form),
                "biz_content=" + URLEncoder.encode(bizContent, StandardCharsets.UTF_8));
        String tradeNo = group("name=\"trade_no\" value=\"([^\"]*)\"", cashier.body());
        return post(aliPayConfig.getGATEWAY_URL().replace("/gateway.do", "/pay"), "trade_no=" + tradeNo);
    }

    private HttpResponse<String> get(String url) throws Exception {
        return HTTP.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void payOrderAnswersTheAlipayFormOrRefuses() throws Exception {
        Orders order = unpaidOrder();
        String form = call("POST", "/order", Map.of("orderId", order.getOrderId()), token).data().asText();
        assertTrue(form.contains("punchout_form") && form.contains("method=alipay.trade.page.pay"), form);
        assertTrue(form.contains("notify_url=" + URLEncoder.encode(aliPayConfig.getNOTIFY_URL(), StandardCharsets.UTF_8)), form);

        Answer unknown = call("POST", "/order", Map.of("orderId", Integer.MAX_VALUE), token);
        assertEquals(400, unknown.status());
        assertEquals("订单不存在!", unknown.message());

        Orders paid = order(userId, 1, 1, LocalDate.now(), 2);
        assertEquals("订单已支付,请勿重复支付!", call("POST", "/order", Map.of("orderId", paid.getOrderId()), token).message());

        Answer stranger = call("POST", "/order", Map.of("orderId", order.getOrderId()), login());
        assertEquals(403, stranger.status());
        assertEquals("无权操作该订单!", stranger.message());
    }

    @Test
    void paymentNoticeMarksPaidAndWritesReports(CapturedOutput output) throws Exception {
        Orders order = unpaidOrder();
        get(pay(order).headers().firstValue("Location").orElseThrow());

        assertEquals(2, state(order));
        assertEquals(1, output.getOut().split("异步任务已提交, orderId: " + order.getOrderId() + "\\R", -1).length - 1);
        await(() -> cireportService.count(new LambdaQueryWrapper<Cireport>().eq(Cireport::getOrderId, order.getOrderId())) == 2
                && cidetailedreportService.count(new LambdaQueryWrapper<Cidetailedreport>()
                .eq(Cidetailedreport::getOrderId, order.getOrderId())) == 3, "reports");

        Orders other = unpaidOrder();
        String forged = "out_trade_no=" + other.getOrderId() + "&trade_no=1&total_amount=200&sign_type=RSA2&sign="
                + URLEncoder.encode(Base64.getEncoder().encodeToString(new byte[256]), StandardCharsets.UTF_8);
        assertEquals("fail", post("http://localhost:" + port + "/order/notify", forged).body());
        assertEquals(1, state(other));
    }

    @Test
    void returnUrlMarksPaidAndRedirectsToTheFrontEnd() throws Exception {
        aliPayConfig.setNOTIFY_URL(null);
        Orders order = unpaidOrder();
        String back = pay(order).headers().firstValue("Location").orElseThrow();
        assertEquals(1, state(order));

        String tampered = back.replace("total_amount=200", "total_amount=1");
        String refused = get(tampered).headers().firstValue("Location").orElseThrow();
        assertTrue(refused.startsWith("http://localhost:5173/appointmentSuccess?status=false&msg="), refused);
        assertEquals(1, state(order));

        String success = get(back).headers().firstValue("Location").orElseThrow();
        assertTrue(success.startsWith("http://localhost:5173/appointmentSuccess?status=true&msg="), success);
        assertEquals(2, state(order));
    }

    @Test
    void cancellingAPaidOrderRefundsThroughTheStandIn(CapturedOutput output) throws Exception {
        Orders order = unpaidOrder();
        pay(order);
        assertTrue(call("POST", "/order/cancel", Map.of("orderId", order.getOrderId()), token).data().asBoolean());
        await(() -> state(order) == 7, "refund");

        Orders neverPaid = order(userId, 1, 1, LocalDate.now(), 2);
        call("POST", "/order/cancel", Map.of("orderId", neverPaid.getOrderId()), token);
        await(() -> output.getOut().contains("Retry processing failed for order " + neverPaid.getOrderId()), "retry");
        assertEquals(5, state(neverPaid));
    }

    @Test
    void refundHookSendsOrderOneToTheRefundConsumer(CapturedOutput output) throws Exception {
        call("GET", "/order", null, null);
        await(() -> output.getOut().matches("(?s).*Refund processing \\w+ for order 1\\b.*"), "refund of order 1");
    }

    @Test
    void payAndTimeoutMessagesAreConsumed(CapturedOutput output) throws Exception {
        PayMQDto dto = new PayMQDto();
        dto.setOrderId(unpaidOrder().getOrderId());
        payProducer.sendPayMessage(dto);
        await(() -> output.getOut().contains("pay消费中"), "pay consumer");

        rabbitTemplate.convertAndSend(ORDER_TIMEOUT_EXCHANGE, ORDER_TIMEOUT_ROUTING_KEY, "42");
        await(() -> output.getOut().contains("Received order timeout message: 42"), "timeout consumer");
    }
}
