/*
 * Consumes refund order ids from refundQueue with manual acknowledgement, calls
 * OrdersService.processRefund and acks on success. On failure it reads a retryCount header. Below
 * the limit it rejects without requeue, so the broker dead-letters the message to dlxQueue;
 * otherwise it acks to drop it. A second listener on dlxQueue calls processRefund once more and
 * only logs the outcome.
 */
package com.zz.tijian.handle.mq;

import com.rabbitmq.client.Channel;
import com.zz.tijian.service.OrdersService;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.amqp.utils.SerializationUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.handler.annotation.Header;
import org.springframework.stereotype.Service;

import static com.zz.tijian.handle.mq.RabbitMQConfig.DLX_QUEUE;
import static com.zz.tijian.handle.mq.RabbitMQConfig.REFUND_QUEUE;

@Service
public class RefundConsumer {

    private static final Logger log = LoggerFactory.getLogger(RefundConsumer.class);

    @Autowired
    private OrdersService ordersService;

    /**
     * Header counts 0, 1 and 2 lead to a reject; 3 or more leads to an ack.
     */
    private static final int MAX_RETRY_ATTEMPTS = 3; // 最大重试次数为3次

    @RabbitListener(queues = REFUND_QUEUE, ackMode = "MANUAL")
    public void handleRefundMessage(Message message, Channel channel, @Header("amqp_deliveryTag") long deliveryTag) throws IOException {
        Integer orderId = null;
        try {
            // 将消息体转换为 Integer 类型的 orderId
            orderId = (Integer) SerializationUtils.deserialize(message.getBody());
            ordersService.processRefund(orderId); // 调用 OrdersService 的退款处理方法
            log.info("Refund processing successful for order {}", orderId);
            channel.basicAck(deliveryTag, false); // 手动确认消息
        } catch (Exception e) {
            log.error("Refund processing failed for order {}", orderId, e);
            handleFailure(message, channel, deliveryTag, orderId);
        }
    }

    private void handleFailure(Message message, Channel channel, long deliveryTag, Integer orderId) throws IOException {
        // A missing header defaults to 0; the cast expects the header to hold an Integer.
        int retryCount = (int) message.getMessageProperties().getHeaders().getOrDefault("retryCount", 0);

        if (retryCount < MAX_RETRY_ATTEMPTS) {
            retryCount++;
            message.getMessageProperties().getHeaders().put("retryCount", retryCount);
            // requeue=false stops redelivery to refundQueue and makes the broker dead-letter the
            // message to dlxExchange.
            channel.basicReject(deliveryTag, false); // 将消息发送至死信队列
        } else {
            log.info("Retry limit exceeded for message with orderId {}", orderId);
            try {
                channel.basicAck(deliveryTag, false); // 手动确认消息
            } catch (IOException ioException) {
                log.error("Failed to ack message for order {}", orderId, ioException);
            }
        }
    }

    @RabbitListener(queues = DLX_QUEUE)
    public void handleRetryRefundMessage(Integer orderId) {
        try {
            ordersService.processRefund(orderId);
            log.info("Retry processing successful for order {}", orderId);
        } catch (Exception e) {
            log.error("Retry processing failed for order {}", orderId, e);
        }
    }
}
