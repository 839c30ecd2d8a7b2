/*
 * Publishes an order id to the order-pay direct exchange, which RabbitMQConfig binds to
 * orderPayQueue.
 */
package com.zz.tijian.handle.mq;

import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.zz.tijian.handle.mq.RabbitMQConfig.ORDER_PAY_EXCHANGE;
import static com.zz.tijian.handle.mq.RabbitMQConfig.ORDER_PAY_ROUTING_KEY;

@Component
public class OrderPayProducer {

    @Autowired
    private RabbitTemplate rabbitTemplate;

    public void sendOrderPayMessage(Integer orderId) {
        // The configured message converter turns the Integer into a Java-serialized body before
        // sending.
        rabbitTemplate.convertAndSend(ORDER_PAY_EXCHANGE, ORDER_PAY_ROUTING_KEY, orderId);
    }
}
