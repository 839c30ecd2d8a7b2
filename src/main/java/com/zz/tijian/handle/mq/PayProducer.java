/*
 * Sends a PayMQDto to payExchange with payRoutingKey, which RabbitMQConfig binds to payQueue,
 * where PayConsumer reads it.
 */
package com.zz.tijian.handle.mq;

import com.zz.tijian.handle.mq.dto.PayMQDto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import static com.zz.tijian.handle.mq.RabbitMQConfig.PAY_EXCHANGE;
import static com.zz.tijian.handle.mq.RabbitMQConfig.PAY_ROUTING_KEY;

@Service
public class PayProducer {

    private static final Logger log = LoggerFactory.getLogger(PayProducer.class);
    @Autowired
    private RabbitTemplate rabbitTemplate;

    public void sendPayMessage(PayMQDto payMQDto) {
        // SimpleMessageConverter rejects objects that are not String, byte[] or Serializable, so
        // PayMQDto must implement Serializable for this send to work.
        rabbitTemplate.convertAndSend(PAY_EXCHANGE, PAY_ROUTING_KEY, payMQDto);
    }

}
