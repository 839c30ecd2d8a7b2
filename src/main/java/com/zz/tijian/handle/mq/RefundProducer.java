/*
 * Publishes an order id to the refund topic exchange. refundQueue receives it, and RefundConsumer
 * reads the body back with Java deserialization, so an Integer must be sent.
 */
package com.zz.tijian.handle.mq;

import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import static com.zz.tijian.handle.mq.RabbitMQConfig.REFUND_EXCHANGE;
import static com.zz.tijian.handle.mq.RabbitMQConfig.REFUND_ROUTING_KEY;

@Service
public class RefundProducer {

    @Autowired
    private RabbitTemplate rabbitTemplate;

    /**
     * 发送退款请求到消息队列
     *
     * @param orderId 订单 ID
     */
    public void sendRefundMessage(Integer orderId) {
        // 发送消息到退款交换机 REFUND_EXCHANGE，并使用退款路由键 REFUND_ROUTING_KEY
        rabbitTemplate.convertAndSend(REFUND_EXCHANGE, REFUND_ROUTING_KEY, orderId);
    }
}
