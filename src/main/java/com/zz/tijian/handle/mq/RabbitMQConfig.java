/*
 * Declares the RabbitMQ topology as Spring beans: five durable queues (refund, dead-letter, pay,
 * order-pay, order-timeout), each with its own exchange and a binding on its routing key.
 * Producers and consumers import these name constants statically, so both ends follow any rename
 * here. Refund messages rejected without requeue move to the dead-letter queue, and order-timeout
 * messages expire after sixty seconds into the order-pay exchange.
 */
package com.zz.tijian.handle.mq;

import java.util.List;

import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.QueueBuilder;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.support.converter.MessageConverter;
import org.springframework.amqp.support.converter.SimpleMessageConverter;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 配置类RabbitMQConfig，创建各队列、交换机及其绑定
 */
@Configuration
public class RabbitMQConfig {

    /**
     * RefundProducer publishes with these names, and RefundConsumer reads REFUND_QUEUE.
     */
    public static final String REFUND_QUEUE = "refundQueue";
    public static final String REFUND_EXCHANGE = "refundExchange";
    public static final String REFUND_ROUTING_KEY = "refundRoutingKey";

    /**
     * refundQueue's arguments point at DLX_EXCHANGE and DLX_ROUTING_KEY, so rejected refunds land
     * in DLX_QUEUE.
     */
    public static final String DLX_EXCHANGE = "dlxExchange";
    public static final String DLX_QUEUE = "dlxQueue";
    public static final String DLX_ROUTING_KEY = "dlxRoutingKey";

    public static final String PAY_QUEUE = "payQueue";
    public static final String PAY_EXCHANGE = "payExchange";
    public static final String PAY_ROUTING_KEY = "payRoutingKey";

    public static final String ORDER_PAY_QUEUE = "orderPayQueue";
    public static final String ORDER_PAY_EXCHANGE = "orderPayExchange";
    public static final String ORDER_PAY_ROUTING_KEY = "orderPayRoutingKey";

    public static final String ORDER_TIMEOUT_QUEUE = "orderTimeoutQueue";
    public static final String ORDER_TIMEOUT_EXCHANGE = "orderTimeoutExchange";
    public static final String ORDER_TIMEOUT_ROUTING_KEY = "orderTimeoutRoutingKey";


    /**
     * Java序列化的消息转换器，允许反序列化本项目的消息类（如 PayMQDto）
     */
    @Bean
    public MessageConverter messageConverter() {
        // SimpleMessageConverter sends Strings as text, byte arrays raw and other Serializable
        // objects by Java serialization, and chooses how to read a body by its content type.
        SimpleMessageConverter converter = new SimpleMessageConverter();
        // Only classes matching these patterns are deserialized, for example java.lang.Integer for
        // order ids and com.zz.tijian classes for PayMQDto; any other class fails to convert.
        converter.setAllowedListPatterns(List.of("java.*", "com.zz.tijian.*"));
        return converter;
    }

    @Bean
    public Queue refundQueue() {
        // Durable, so the queue survives a broker restart. The dead-letter routing key is set as
        // well, so dead-lettered refunds match dlxBinding rather than keeping refundRoutingKey.
        return QueueBuilder.durable(REFUND_QUEUE)
                //dead-letter-exchange参数来设置死信交换机，消息被拒绝后路由到指定的交换机。
                .withArgument("x-dead-letter-exchange", DLX_EXCHANGE)
                .withArgument("x-dead-letter-routing-key", DLX_ROUTING_KEY)
                .build();
    }



    @Bean
    public TopicExchange refundExchange() {
        return new TopicExchange(REFUND_EXCHANGE);
    }

    @Bean
    public Binding refundBinding(Queue refundQueue, TopicExchange refundExchange) {
        return BindingBuilder.bind(refundQueue).to(refundExchange).with(REFUND_ROUTING_KEY);
    }

    @Bean
    public Queue dlxQueue() {
        // Has no dead-letter arguments, so this queue ends the refund retry path.
        return QueueBuilder.durable(DLX_QUEUE).build();
    }

    @Bean
    public TopicExchange dlxExchange() {
        return new TopicExchange(DLX_EXCHANGE);
    }

    @Bean
    public Binding dlxBinding(Queue dlxQueue, TopicExchange dlxExchange) {
        return BindingBuilder.bind(dlxQueue).to(dlxExchange).with(DLX_ROUTING_KEY);
    }

    @Bean
    public Queue payQueue() {
        return QueueBuilder.durable(PAY_QUEUE).build();
    }

    @Bean
    public TopicExchange payExchange() {
        return new TopicExchange(PAY_EXCHANGE);
    }

    @Bean
    public Binding payBinding(Queue payQueue, TopicExchange payExchange) {
        return BindingBuilder.bind(payQueue).to(payExchange).with(PAY_ROUTING_KEY);
    }

    @Bean
    public Queue orderPayQueue() {
        return QueueBuilder.durable(ORDER_PAY_QUEUE)
                .build();
    }

    @Bean
    public DirectExchange orderPayExchange() {
        return new DirectExchange(ORDER_PAY_EXCHANGE);
    }

    @Bean
    public Binding orderPayBinding() {
        // These calls go through the configuration proxy and return the same singleton queue and
        // exchange beans, not new copies.
        return BindingBuilder.bind(orderPayQueue()).to(orderPayExchange()).with(ORDER_PAY_ROUTING_KEY);
    }

    @Bean
    public Queue orderTimeoutQueue() {
        // 60000 is in milliseconds; a message left unread for sixty seconds is dead-lettered to
        // orderPayExchange with orderPayRoutingKey and so lands in orderPayQueue.
        return QueueBuilder.durable(ORDER_TIMEOUT_QUEUE)
                .withArgument("x-message-ttl", 60000) // 设置消息一分钟超时
                .withArgument("x-dead-letter-exchange", ORDER_PAY_EXCHANGE)
                .withArgument("x-dead-letter-routing-key", ORDER_PAY_ROUTING_KEY)
                .build();
    }

    @Bean
    public DirectExchange orderTimeoutExchange() {
        return new DirectExchange(ORDER_TIMEOUT_EXCHANGE);
    }

    @Bean
    public Binding orderTimeoutBinding() {
        return BindingBuilder.bind(orderTimeoutQueue()).to(orderTimeoutExchange()).with(ORDER_TIMEOUT_ROUTING_KEY);
    }
}
