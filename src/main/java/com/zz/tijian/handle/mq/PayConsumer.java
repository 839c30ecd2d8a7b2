/*
 * Consumes PayMQDto messages from payQueue and hands each to OrdersService.processPay, turning any
 * failure into a RuntimeException so the listener container sees the delivery as failed.
 */
package com.zz.tijian.handle.mq;

import com.zz.tijian.handle.mq.dto.PayMQDto;
import com.zz.tijian.service.OrdersService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import static com.zz.tijian.handle.mq.RabbitMQConfig.PAY_QUEUE;

@Service
public class PayConsumer {

    private static final Logger log = LoggerFactory.getLogger(PayConsumer.class);

    @Autowired
    private OrdersService ordersService;

    /**
     * PayMQDto arrives Java-deserialized, so its package must match the converter's allowed
     * pattern com.zz.tijian.*.
     */
    @RabbitListener(queues = PAY_QUEUE)
    public void handlePayMessage(PayMQDto payMQDto) {
        try {
            ordersService.processPay(payMQDto);
        } catch (Exception e) {
            throw new RuntimeException("Pay processing failed");
        }
    }



}
