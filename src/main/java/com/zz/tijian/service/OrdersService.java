/*
 * MyBatis-Plus service for Orders that declares the order operations: placing, checking
 * availability, listing and reading orders, paying, cancelling, and the refund and payment
 * processing steps. Six of the eleven declared methods return a Result wrapper. The refund,
 * pay-processing, price, OrderPlusVo and paySuccess methods return raw values or nothing.
 * processPay takes a dto type from the mq handler package.
 */
package com.zz.tijian.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zz.tijian.entity.Orders;
import com.zz.tijian.entity.req.CancelOrderDto;
import com.zz.tijian.entity.req.CheckAvailabilityDto;
import com.zz.tijian.entity.req.PayOrderDto;
import com.zz.tijian.entity.req.PlaceOrderDto;
import com.zz.tijian.entity.res.AvailabilityVo;
import com.zz.tijian.entity.res.OrderDetailVo;
import com.zz.tijian.entity.res.OrderOfSetmealVO;
import com.zz.tijian.entity.res.OrderPlusVo;
import com.zz.tijian.entity.res.Result;
import com.zz.tijian.handle.mq.dto.PayMQDto;

import java.util.List;

public interface OrdersService extends IService<Orders> {
    Result<OrderDetailVo> placeOrder(PlaceOrderDto dto);

    Result<AvailabilityVo> checkAvailability(CheckAvailabilityDto dto);

    Result<List<OrderOfSetmealVO>> selectOrderByUserId();

    Result<OrderDetailVo> selectByOrderId(Integer orderId);

    Result<String> payOrder(PayOrderDto dto);

    Result<Boolean> cancelOrder(CancelOrderDto dto);

    void processRefund(Integer orderId);

    void processPay(PayMQDto dto);

    Integer getOrderPrice(Integer orderId);

    OrderPlusVo getOrderPlus(Integer orderId);

    void paySuccess(Integer orderId);
}
