/*
 * Listens on the order-timeout queue and only prints each received order id to standard output;
 * the injected OrdersService is not called here.
 */
package com.zz.tijian.handle.mq;

import com.zz.tijian.service.OrdersService;

import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.zz.tijian.handle.mq.RabbitMQConfig.ORDER_TIMEOUT_QUEUE;

@Component
public class OrderTimeoutConsumer {


    @Autowired
    private OrdersService ordersService;


    /**
     * Reading a message here takes it before its sixty-second TTL could dead-letter it.
     */
    @RabbitListener(queues = ORDER_TIMEOUT_QUEUE)
    public void processOrderTimeoutMessage(String orderId) {
        // 输出接收到的订单超时消息
        System.out.println("Received order timeout message: " + orderId);
    }
}
