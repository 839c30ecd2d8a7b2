/*
 * Handles the appointment order lifecycle under /order: placing, paying, querying, checking
 * availability and cancelling, mostly by delegating to OrdersService. Payment runs through Alipay:
 * payOrder asks the service for a payment response, and Alipay then calls back in two ways, a
 * server-side POST to /notify and a browser GET to /returnUrl. Both callbacks collect the request
 * parameters into a map and verify the signature with the configured Alipay public key, charset
 * and sign type. Only after that check passes do they mark the order paid through paySuccess,
 * using out_trade_no as the integer order id.
 */
package com.zz.tijian.controller;

import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.internal.util.AlipaySignature;
import com.zz.tijian.config.AliPayConfig;
import com.zz.tijian.entity.req.CancelOrderDto;
import com.zz.tijian.entity.req.CheckAvailabilityDto;
import com.zz.tijian.entity.req.PayOrderDto;
import com.zz.tijian.entity.req.PlaceOrderDto;
import com.zz.tijian.entity.res.AvailabilityVo;
import com.zz.tijian.entity.res.OrderDetailVo;
import com.zz.tijian.entity.res.OrderOfSetmealVO;
import com.zz.tijian.entity.res.Result;
import com.zz.tijian.handle.mq.RefundProducer;
import com.zz.tijian.service.OrdersService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 订单表 前端控制器
 * </p>
 */
@Api(tags = "order-预约相关接口")
@RestController
@RequestMapping("/order")
@CrossOrigin

public class OrdersController {

    private static final Logger log = LoggerFactory.getLogger(OrdersController.class);

    @Autowired
    private OrdersService ordersService;

    @Autowired
    private AlipayClient alipayClient;

    /**
     * Supplies the Alipay public key, charset and sign type that both callbacks pass to
     * rsaCheckV1.
     */
    @Autowired
    private AliPayConfig aliPayConfig;

    /**
     * 用户下单预约
     *
     * @param placeOrderDto
     */
    @ApiOperation("用户下单预约")
    @PostMapping("/placeOrder")
    public Result<OrderDetailVo> placeOrder(@RequestBody PlaceOrderDto placeOrderDto) {
        // The request body is passed through unchanged, and the service builds the order detail
        // Result.
        return ordersService.placeOrder(placeOrderDto);
    }

    /**
     * 调起支付宝支付接口
     *
     * @param payOrderDto
     */

    @ApiOperation("/用户支付")
    @PostMapping
    public Result<String> payOrder(@RequestBody PayOrderDto payOrderDto) {
        // Because @PostMapping has no path, this method answers POST /order itself; the service
        // returns the payment response as a String.
        return ordersService.payOrder(payOrderDto);
    }

    /**
     * The plain-text reply is what Alipay reads. "success" is returned only after the signature
     * verifies and paySuccess returns without throwing, and "fail" is returned otherwise.
     */
    @PostMapping("/notify")
    public String notify(HttpServletRequest request) {
        // 1. 获取支付宝返回的所有参数（POST形式）
        Map<String, String> params = new HashMap<>();
        Map<String, String[]> requestParams = request.getParameterMap();
        for (String name : requestParams.keySet()) {
            String[] values = requestParams.get(name);
            // Multi-valued parameters are joined with commas so that each key maps to one string,
            // the form rsaCheckV1 verifies; for example, a=[x,y] becomes a="x,y".
            String valueStr = String.join(",", values);
            params.put(name, valueStr);
        }

        try {
            // rsaCheckV1 checks the sign parameter against the remaining parameters using the
            // Alipay public key; a false result means the parameters are not treated as coming
            // from Alipay.
            boolean signVerified = AlipaySignature.rsaCheckV1(
                    params,
                    aliPayConfig.getALIPAY_PUBLIC_KEY(),
                    aliPayConfig.getCHARSET(),
                    aliPayConfig.getSIGN_TYPE()
            );

            // Only a verified request reaches paySuccess. out_trade_no is parsed as an Integer
            // there, so a non-numeric value throws NumberFormatException and propagates out of
            // this method.
            if (signVerified) {
                // 4. 从POST请求参数中获取业务参数
                String out_trade_no = new String(request.getParameter("out_trade_no").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                String trade_no = new String(request.getParameter("trade_no").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                String total_amount = new String(request.getParameter("total_amount").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);

                log.info("异步通知 - 商户订单号: {}", out_trade_no);
                log.info("异步通知 - 支付宝交易号: {}", trade_no);
                log.info("异步通知 - 付款金额: {}", total_amount);

                // 5. 处理业务（paySuccess 幂等：已支付的订单不再处理）
                ordersService.paySuccess(Integer.parseInt(out_trade_no));

                // 6. 返回success表示处理成功（重要！）
                return "success";
            } else {
                // An unverified notification changes no order and is answered with "fail".
                log.warn("异步通知 - 支付宝签名验证失败");
                return "fail";
            }
        } catch (AlipayApiException e) {
            // Errors raised by the signature check are logged and answered with "fail", leaving
            // the order untouched.
            log.error("异步通知处理异常", e);
            return "fail";
        }

    }


    /**
     * Handles the browser redirect after payment. It verifies the query parameters the same way as
     * /notify, marks the order paid when they are valid, and redirects to the front-end page with
     * status=true or status=false and a URL-encoded message.
     */
    @GetMapping("/returnUrl")
    public void returnUrl(HttpServletRequest request, HttpServletResponse response) throws IOException, AlipayApiException {

        // 1. 获取支付宝GET请求过来的所有参数
        Map<String, String> params = new HashMap<>();
        Map<String, String[]> requestParams = request.getParameterMap();
        for (String name : requestParams.keySet()) {
            String[] values = requestParams.get(name);
            String valueStr = String.join(",", values);
            // Here the re-decoding happens before verification, so the map that rsaCheckV1 checks
            // holds the UTF-8 text; ASCII values are unaffected.
            valueStr = new String(valueStr.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            params.put(name, valueStr);
        }

        // 2. 用支付宝的公钥、字符集、签名类型验证签名
        log.info("支付宝返回参数: {}", params);
        // No catch surrounds this call, so an AlipayApiException leaves the method and no redirect
        // is sent.
        boolean signVerified = AlipaySignature.rsaCheckV1(
                params,
                aliPayConfig.getALIPAY_PUBLIC_KEY(),
                aliPayConfig.getCHARSET(),
                aliPayConfig.getSIGN_TYPE()
        );

        // 3. 处理业务逻辑
        if (signVerified) {

            String out_trade_no = new String(request.getParameter("out_trade_no").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);

            // 2. 支付宝交易号
            String trade_no = new String(request.getParameter("trade_no").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);

            // 3. 订单金额
            String total_amount = new String(request.getParameter("total_amount").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);

            // 4. 可以记录日志信息
            log.info("商户订单号: {}", out_trade_no);
            log.info("支付宝交易号: {}", trade_no);
            log.info("付款金额: {}", total_amount);

            // 修改订单支付状态
            ordersService.paySuccess(Integer.parseInt(out_trade_no));
            // 验证成功 (true)表示支付成功，这里根据项目实现支付成功成功的业务
            response.sendRedirect("http://localhost:5173/appointmentSuccess?status=true&msg=" + URLEncoder.encode("支付成功", StandardCharsets.UTF_8));


        } else {
            // A failed signature check leaves the order unchanged and sends the user to the same
            // page with status=false.
            response.sendRedirect("http://localhost:5173/appointmentSuccess?status=false&msg=" + URLEncoder.encode("支付发生了错误!", StandardCharsets.UTF_8));
        }
    }

    /**
     * 查询套餐余量
     */
    @GetMapping("/checkAvailability")
    @ApiOperation("查询套餐余量")
    public Result<AvailabilityVo> checkAvailability(CheckAvailabilityDto checkAvailabilityDto) {
        // Without @RequestBody, the DTO's fields are bound from the GET request's query
        // parameters.
        return ordersService.checkAvailability(checkAvailabilityDto);
    }


    @GetMapping("/selectOrder")
    @ApiOperation("查询用户所有预约订单")
    public Result<List<OrderOfSetmealVO>> selectOrderByUserId() {
        // No user is passed in, so the service decides whose orders to return.
        return ordersService.selectOrderByUserId();
    }


    @GetMapping("/selectByOrderId/{orderId}")
    @ApiOperation("查询单个预约订单详情")
    public Result<OrderDetailVo> selectByOrderId(@PathVariable Integer orderId) {
        return ordersService.selectByOrderId(orderId);
    }
    
    @ApiOperation("取消预约/退款")
    @PostMapping("/cancel")
    public Result<Boolean> cancelOrder(@RequestBody CancelOrderDto cancelOrderDto) {
        // Cancellation and refund handling happen in the service, which reports the outcome as a
        // Boolean Result.
        return ordersService.cancelOrder(cancelOrderDto);
    }

    @Autowired
    private RefundProducer refundProducer;

    @GetMapping
    public void test(){
        // This method is mapped to GET /order with no sub-path, while payOrder takes POST /order;
        // each call sends a refund message for the fixed id 1.
        refundProducer.sendRefundMessage(1);
    }

}
