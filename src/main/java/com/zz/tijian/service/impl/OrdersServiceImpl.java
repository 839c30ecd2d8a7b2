/*
 * Books, pays for, cancels and refunds physical-exam orders, and works out how many slots a
 * hospital still has per day. placeOrder serialises each user's bookings with a Redis lock. It
 * then reuses a matching open order, or checks the day's remaining capacity and inserts a row in
 * state 1. payOrder builds an Alipay page-payment form, and paySuccess moves the order to state 2
 * and starts report work. cancelOrder moves state 1 to 6, or moves state 2 to 5 and queues a
 * refund that processRefund completes as state 7. Capacity is the hospital's comma-separated
 * weekday rule minus the per-date order counts from the mapper.
 */
package com.zz.tijian.service.impl;

import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.request.AlipayTradePagePayRequest;
import com.alipay.api.request.AlipayTradeRefundRequest;
import com.alipay.api.response.AlipayTradeRefundResponse;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zz.tijian.async.AsyncReportService;
import com.zz.tijian.config.AliPayConfig;
import com.zz.tijian.constants.RedisConstants;
import com.zz.tijian.entity.Hospital;
import com.zz.tijian.entity.Orders;
import com.zz.tijian.entity.Setmeal;
import com.zz.tijian.entity.Users;
import com.zz.tijian.entity.req.CancelOrderDto;
import com.zz.tijian.entity.req.CheckAvailabilityDto;
import com.zz.tijian.entity.req.PayOrderDto;
import com.zz.tijian.entity.req.PlaceOrderDto;
import com.zz.tijian.entity.res.AvailabilityVo;
import com.zz.tijian.entity.res.OrderCountByDateVO;
import com.zz.tijian.entity.res.OrderDetailVo;
import com.zz.tijian.entity.res.OrderOfSetmealVO;
import com.zz.tijian.entity.res.OrderPlusVo;
import com.zz.tijian.entity.res.Result;
import com.zz.tijian.entity.res.SetmealVo;
import com.zz.tijian.expections.BadRequestException;
import com.zz.tijian.expections.CommonException;
import com.zz.tijian.expections.RequestForbiddenException;
import com.zz.tijian.handle.mq.PayProducer;
import com.zz.tijian.handle.mq.RefundProducer;
import com.zz.tijian.handle.mq.dto.PayMQDto;
import com.zz.tijian.handle.redis.RedisLockUtil;
import com.zz.tijian.mapper.OrdersMapper;
import com.zz.tijian.service.CalendarService;
import com.zz.tijian.service.HospitalService;
import com.zz.tijian.service.OrdersService;
import com.zz.tijian.service.SetmealService;
import com.zz.tijian.service.UsersService;
import com.zz.tijian.utils.UserContext;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class OrdersServiceImpl extends ServiceImpl<OrdersMapper, Orders> implements OrdersService {

    private static final Logger log= LoggerFactory.getLogger(OrdersServiceImpl.class);

    @Autowired
    private RedisLockUtil redisLockUtil;
    @Autowired
    private RefundProducer refundProducer;
    @Autowired
    private PayProducer payProducer;
    @Autowired
    private HospitalService hospitalService;
    @Autowired
    private OrdersMapper ordersMapper;
    @Autowired
    private SetmealService setmealService;
    @Autowired
    private CalendarService calendarService;
    @Autowired
    private UsersService usersService;
    @Autowired
    private AsyncReportService asyncReportService;
    /**
     * Shared by payOrder for the page-payment form and by performRefund for refunds.
     */
    @Autowired
    private AlipayClient alipayClient;
    @Autowired
    private AliPayConfig aliPayConfig;

    /**
     * Runs the whole booking in one transaction under a lock keyed by the current user id, so two
     * concurrent requests from one user cannot both pass the duplicate and capacity checks. The
     * duplicate check comes first, so a repeated request returns the existing order even when the
     * day has since filled up.
     */
    @Transactional
    @Override
    public Result<OrderDetailVo> placeOrder(PlaceOrderDto placeOrderDto) {
        String userId = UserContext.currentUserId();
        String lockKey = RedisConstants.ORDER_LOCK_PREFIX + userId;
        String requestId = RedisLockUtil.generateRequestId(userId, RedisConstants.ORDERID);
        try {
            // A false result means another booking by the same user holds the lock; the request is
            // refused at once rather than waiting.
            if (!redisLockUtil.tryLock(lockKey, requestId, 5)) {
                throw new CommonException("系统繁忙，请稍后重试");
            }

            Orders preOne = checkExistingOrder(userId, placeOrderDto);
            if (preOne != null) {
                OrderDetailVo orderDetailVo = getOrderDetail(preOne.getOrderId());
                return Result.ok(orderDetailVo);
            }
            Integer count = checkOneDay(placeOrderDto);
            // The count is capacity minus the day's existing orders, so zero or less means full;
            // for example, a rule value of 10 with 10 orders already on that date gives 0 and the
            // booking is refused.
            if (count <= 0) {
                throw new CommonException("预约余量不足");
            }

            // getOrderDetail reads the row back by the orderId on the entity, so this relies on
            // save having set that id; the owner check inside passes because the row carries the
            // current user id.
            Orders orders = createNewOrder(userId, placeOrderDto);
            OrderDetailVo orderDetailVo = getOrderDetail(orders.getOrderId());
            return Result.ok(orderDetailVo);
        } finally {
            // 事务结束后再释放锁，否则下一个请求可能查不到尚未提交的新订单
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                @Override
                public void afterCompletion(int status) {
                    redisLockUtil.releaseLock(lockKey, requestId);
                }
            });
        }
    }


    /*
    * 检查是否存在指定体检项目的订单
    * */
    private Orders checkExistingOrder(String userId, PlaceOrderDto placeOrderDto) {
        // Only orders still in state 1, the state createNewOrder writes, count as duplicates, so
        // after a cancel (state 6) the same slot can be booked again. getOne with one argument
        // throws when more than one row matches, so this lookup depends on at most one such row
        // existing.
        LambdaQueryWrapper<Orders> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(Orders::getUserId, userId)
                .eq(Orders::getHpId, placeOrderDto.getHpId())
                .eq(Orders::getSmId, placeOrderDto.getSmId())
                .eq(Orders::getOrderDate, placeOrderDto.getOrderDate())
                .eq(Orders::getState, 1);
        return getOne(queryWrapper);
    }


    /**
     * The price is not stored on the order; payment and refund read it from the set meal each
     * time.
     */
    private Orders createNewOrder(String userId, PlaceOrderDto placeOrderDto) {
        Orders orders = new Orders();
        orders.setUserId(userId);
        orders.setSmId(placeOrderDto.getSmId());
        orders.setHpId(placeOrderDto.getHpId());
        orders.setOrderDate(placeOrderDto.getOrderDate());
        orders.setState(1);
        save(orders);
        return orders;
    }

    /**
     * Checks existence, then ownership, then the paid state, in that order, so a missing order
     * reports "not found" instead of failing on a null user id.
     */
    @Transactional
    @Override
    public Result<String> payOrder(PayOrderDto payOrderDto) {
        Integer orderId = payOrderDto.getOrderId();

        Orders selectOne = this.getById(orderId);
        if(selectOne == null) throw new BadRequestException("订单不存在!");
        // 只有下单用户本人可以操作该订单
        if(!selectOne.getUserId().equals(UserContext.currentUserId())) throw new RequestForbiddenException("无权操作该订单!");

        if(selectOne.getState() == 2) throw new CommonException("订单已支付,请勿重复支付!");


        // Throws BadRequestException when the order is gone; otherwise it supplies the set meal
        // name and price used below.
        OrderPlusVo orderPlus = getOrderPlus(orderId);

        AlipayTradePagePayRequest request = new AlipayTradePagePayRequest();
        // 设置支付成功后的跳转链接（可选）
        request.setReturnUrl(aliPayConfig.getRETURN_URL());
        // 设置支付宝异步通知地址
        request.setNotifyUrl(aliPayConfig.getNOTIFY_URL());

        // 配置订单参数（核心）
        String out_trade_no = orderId.toString();  // 订单号
        // out_trade_no above is the order id, the same value performRefund sends, which is how a
        // refund addresses this payment; the amount is the set meal's Integer price as text, e.g.
        // 399 becomes "399".
        String total_amount = orderPlus.getPrice().toString();    // 支付金额
        String subject = "熙心健康体检";                  // 订单标题
        String body = orderPlus.getSetmealName();               // 订单描述（可选）

        // 设置业务参数
        request.setBizContent("{"
                + "\"out_trade_no\":\"" + out_trade_no + "\","
                + "\"total_amount\":\"" + total_amount + "\","
                + "\"subject\":\"" + subject + "\","
                + "\"body\":\"" + body + "\","
                + "\"product_code\":\"FAST_INSTANT_TRADE_PAY\"" // 固定值，不可修改
                + "}");

        // 调用支付宝接口，获取支付页面（form 表单）
        String form = "";
        // pageExecute returns the HTML form the browser submits to Alipay; if the SDK throws, the
        // error is logged and an empty string goes back inside an ok Result.
        try {
            form = alipayClient.pageExecute(request).getBody();
        }catch (AlipayApiException e) {
            log.error("支付宝调用异常",e);
        }

        return Result.ok(form);
    }

    /**
     * Sets state 2 and hands the order to AsyncReportService; the early return on state 2 means a
     * call after the update returns without submitting the async task again.
     */
    @Override
    public void paySuccess(Integer orderId) {

        Orders selectOne = this.getById(orderId);
        // 已支付的订单不再处理（异步通知与同步返回都会调用，通知也可能重发）
        if(selectOne.getState() == 2) return;

        selectOne.setState(2);
        ordersMapper.updateById(selectOne);
        log.info("订单状态已更新为已支付, orderId: {}", orderId);

        asyncReportService.executeAsync(selectOne);
        log.info("异步任务已提交, orderId: {}", orderId);
    }


    /**
     * The outcome depends on the current state: an unpaid order (state 1) goes straight to 6, a
     * paid one (state 2) goes to 5 and its id is queued for refund, and any other state is
     * rejected. Only the owner may cancel.
     */
    @Transactional
    @Override
    public Result<Boolean> cancelOrder(CancelOrderDto cancelOrderDto) {
        Orders order = this.getById(cancelOrderDto.getOrderId());
        if(!order.getUserId().equals(UserContext.currentUserId())) throw new RequestForbiddenException("无权操作该订单!");
        if(order.getState()==1){
            order.setState(6);
            ordersMapper.updateById(order);
        }else if (order.getState()==2){
            order.setState(5);
            ordersMapper.updateById(order);
            //将退款任务丢到mq中异步执行
            refundProducer.sendRefundMessage(order.getOrderId());
        }else {
            throw new CommonException("参数有误！");
        }
        return Result.ok(true);
    }


    /**
     * Orders that are missing or in state 6 are skipped. After a successful Alipay refund the
     * order becomes state 7; on failure it keeps its state and a RuntimeException tells the caller
     * that the refund did not happen.
     */
    @Override
    public void processRefund(Integer orderId) {
        Orders order = ordersMapper.selectById(orderId);
        if(order==null || order.getState()==6){
            return;
        }
        // 实际退款逻辑，调用第三方支付接口
        boolean success = performRefund(orderId);
        log.info("mq退款业务");
        if (success) {
            order.setState(7);
            ordersMapper.updateById(order);
        } else {
            throw new RuntimeException("退款失败！");
        }
    }

    /**
     * Only loads the order and logs; no order state changes here.
     */
    @Override
    public void processPay(PayMQDto payMQDto) {

        Orders order = this.getById(payMQDto.getOrderId());

        log.info("pay消费中！！！1");

    }


    /**
     * The price comes from the order's set meal, not the order row, so changing a set meal's price
     * changes what this returns for existing orders.
     */
    @Override
    public Integer getOrderPrice(Integer orderId) {
        Orders selectOne = this.getById(orderId);
        if(selectOne == null) {
            throw new BadRequestException("订单不存在!");
        }


        Integer smId = selectOne.getSmId();
        Setmeal setmeal = setmealService.getById(smId);
        return  setmeal.getPrice();
    }

    /**
     * Joins the order row with its set meal's name and price; a missing order gives
     * BadRequestException.
     */
    @Override
    public OrderPlusVo getOrderPlus(Integer orderId) {
        Orders select = ordersMapper.selectById(orderId);
        if(select == null) {
            throw new BadRequestException("订单不存在!");
        }

        OrderPlusVo orderPlusVo = new OrderPlusVo();

        orderPlusVo.setOrderId(select.getOrderId());
        orderPlusVo.setOrderDate(select.getOrderDate());
        orderPlusVo.setUserId(select.getUserId());
        orderPlusVo.setHpId(select.getHpId());
        orderPlusVo.setSmId(select.getSmId());
        orderPlusVo.setState(select.getState());

        Setmeal setmeal = setmealService.getById(select.getSmId());

        orderPlusVo.setSetmealName(setmeal.getName());
        orderPlusVo.setPrice(setmeal.getPrice());

        return orderPlusVo;
    }

    /**
     * Asks Alipay to refund the full set meal price for the payment whose out_trade_no is the
     * order id. Each call uses a fresh UUID as out_request_no, so every call is a separate refund
     * request. Returns true only when a response came back and isSuccess() holds; an SDK exception
     * leaves resp null and yields false.
     */
    private boolean performRefund(Integer orderId) {
        //退款请求
        AlipayTradeRefundRequest req = new AlipayTradeRefundRequest();
        //参数赋值
        String trade_no = orderId.toString();  // 订单号
        Integer orderPrice = this.getOrderPrice(orderId);
        String refund_amount = orderPrice.toString();    // 退款金额
        String out_request_no = UUID.randomUUID().toString();  // 退款请求号
        //进行json拼接
        req.setBizContent("{" +
                "\"out_trade_no\":\"" + trade_no + "\"," +
                "\"refund_amount\":\"" + refund_amount + "\"," +
                "\"out_request_no\":\"" + out_request_no + "\"" +
                "}");


        //返回结果
        AlipayTradeRefundResponse resp = null;
        try {
            //调用执行退款的API方法
            resp = alipayClient.execute(req);
        } catch (AlipayApiException e) {
            e.printStackTrace();
        }

        //判断
        if (resp != null && resp.isSuccess()) {
            return true;
        }else {
            return false;
        }

    }
    /**
     * Logs and returns true without any other work.
     */
    private boolean performPay(Integer orderId) {


        log.info("支付成功");

        return true;
    }


    /**
     * 检查当天预约余量：医院规则中当天的预约量减去当天该医院该套餐的订单数
     */
    private Integer checkOneDay(PlaceOrderDto placeOrderDto) {
        LocalDate orderDate = placeOrderDto.getOrderDate();
        Hospital hospital = hospitalService.getById(placeOrderDto.getHpId());
        Map<Integer, Integer> weekAvailability = parseRuleToMap(hospital.getRule());
        // Builds the 31-day map from the order date only to read that one date, whose value is the
        // rule entry for its weekday; for example, a Saturday with rule "0,10,10,10,10,10,5" gives
        // 5.
        Integer count = initializeAvailabilityMap(orderDate, weekAvailability).get(orderDate);

        CheckAvailabilityDto dto = new CheckAvailabilityDto();
        // Copies same-named properties such as hpId from the booking request, then narrows start
        // and end to the order date so the mapper counts only that day; with capacity 5 and 2
        // orders, the result is 3.
        BeanUtils.copyProperties(placeOrderDto, dto);
        dto.setStartDate(orderDate);
        dto.setEndDate(orderDate);
        for (OrderCountByDateVO ocVo : ordersMapper.selectOrderCountByDateRange(dto)) {
            count -= ocVo.getOrderCount();
        }
        return count;
    }

    /**
     * Returns the calendar month of dto's start date, marking each day open with its remaining
     * slots when capacity minus booked orders is positive. Capacity is computed only from today to
     * today plus 30 days, so days of that month outside this window have no entry and show as
     * closed.
     */
    @Override
    public Result<AvailabilityVo> checkAvailability(CheckAvailabilityDto dto) {

        Hospital hospital = hospitalService.getById(dto.getHpId());
        String rule = hospital.getRule();

        //  1.获取规则 Map
        Map<Integer, Integer> weekAvailability = parseRuleToMap(rule);
        //2.初始化一个 localDate固定今天,fixDate+30天的 Map
        LocalDate nowDate = LocalDate.now();
        Map<LocalDate, Integer> availability = initializeAvailabilityMap(nowDate, weekAvailability);

        //3.查orders记录表,看看有没有
        dto.setEndDate(dto.getStartDate().plusDays(30));
        // The count query runs on a copy, from today to the request's start date plus 30 days,
        // while dto keeps the caller's start date for choosing the month below.
        CheckAvailabilityDto dto2= new CheckAvailabilityDto();
        BeanUtils.copyProperties(dto, dto2);
        dto2.setStartDate(nowDate);

        List<OrderCountByDateVO> orderCounts = ordersMapper.selectOrderCountByDateRange(dto2);
        for (OrderCountByDateVO ocVo : orderCounts) {
            // A date returned by the query but outside the 31-day map starts from 0, so it ends
            // negative and stays closed.
            Integer pre = availability.getOrDefault(ocVo.getOrderDate(),0);
            availability.put(ocVo.getOrderDate(),pre - ocVo.getOrderCount());
        }

        //4.封装数据
        int year = dto.getStartDate().getYear();
        int month = dto.getStartDate().getMonthValue();
        AvailabilityVo availabilityVo = calendarService.getAvailability(year, month);
        for (AvailabilityVo.DayAvailability temp : availabilityVo.getDays()) {
            LocalDate date = temp.getDate();
            Integer count = availability.get(date);
            // A null count (no capacity entry) or a count of zero or less marks the day closed;
            // remainingSlots is set only on open days.
            if (count != null && count > 0) {
                temp.setOpen(true);
                temp.setRemainingSlots(count);
            }else {
                temp.setOpen(false);
            }
        }
        return Result.ok(availabilityVo);
    }

    /**
     * Lists the current user's orders joined with set meal data, latest appointment date first;
     * comparing o2 to o1 gives the descending order.
     */
    @Override
    public Result<List<OrderOfSetmealVO>> selectOrderByUserId() {
        String userId = UserContext.currentUserId();
        // 多表联查
        List<OrderOfSetmealVO> orderOfSetmealVOS = ordersMapper.selectOrderWithSetmeal(userId);
        //按照预约日期降序排
        Collections.sort(orderOfSetmealVOS,  (o1,o2)->(o2.getOrderDate().compareTo(o1.getOrderDate())));
        return Result.ok(orderOfSetmealVOS);
    }

    @Override
    public Result<OrderDetailVo> selectByOrderId(Integer orderId) {
        OrderDetailVo orderDetailVo = getOrderDetail(orderId);
        return Result.ok(orderDetailVo);
    }

    /**
     * Refuses anyone but the order's owner with RequestForbiddenException. Same-named fields are
     * copied from the order, then the set meal with its check items, the hospital and the current
     * user's record are attached; because the owner check passed, that user is the order's owner.
     */
    public OrderDetailVo getOrderDetail(Integer orderId) {
        OrderDetailVo orderDetailVo = new OrderDetailVo();

        Orders order = this.getById(orderId);
        if(!order.getUserId().equals(UserContext.currentUserId())) throw new RequestForbiddenException("无权操作该订单!");
        BeanUtils.copyProperties(order, orderDetailVo);

        SetmealVo setmealVo = setmealService.getSetmealWithCheckItems(order.getSmId());
        orderDetailVo.setSetmealVo(setmealVo);

        Hospital hospital = hospitalService.getById(order.getHpId());
        orderDetailVo.setHospital(hospital);

        Users userInfo = usersService.getById(UserContext.currentUserId());
        orderDetailVo.setUsers(userInfo);

        return orderDetailVo;
    }

    /**
     * Maps each of the 31 dates from dateDto to dateDto plus 30 days, inclusive, to its weekday's
     * rule value. DayOfWeek numbers Monday 1 to Sunday 7, and Sunday is moved to 0, so rule index
     * 0 is Sunday and 6 is Saturday. A rule with fewer than seven entries leaves the missing
     * weekdays null.
     */
    private Map<LocalDate, Integer> initializeAvailabilityMap(LocalDate dateDto, Map<Integer, Integer> weekAvailability) {
        Map<LocalDate, Integer> availability = new HashMap<>();

        LocalDate startDate = dateDto;
        LocalDate endDate = startDate.plusDays(30);
        while (!startDate.isAfter(endDate)) {
            DayOfWeek dayOfWeek = startDate.getDayOfWeek();
            int weekValue = dayOfWeek.getValue();
            weekValue = weekValue == 7 ? 0 : weekValue;
            Integer count = weekAvailability.get(weekValue);
            availability.put(startDate, count);
            startDate = startDate.plusDays(1);
        }

        return availability;
    }


    /**
     * Turns the rule into counts indexed by position, e.g. "0,10,10,10,10,10,5" becomes {0=0,
     * 1=10, ..., 6=5}. A part that is not a plain integer, including one with spaces, makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static Map<Integer, Integer> parseRuleToMap(String rule) {
        // 直接分割字符串（跳过校验，不检查合法性）
        String[] parts = rule.split(",");
        Map<Integer, Integer> weekAvailability = new HashMap<>();

        // 假设字符串格式正确，直接按位置生成 Map
        for (int i = 0; i < parts.length; i++) {
            weekAvailability.put(i, Integer.parseInt(parts[i]));
        }
        return weekAvailability;
    }
}
