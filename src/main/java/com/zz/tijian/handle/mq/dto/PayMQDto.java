package com.zz.tijian.handle.mq.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 支付消息，以Java序列化发送
 */
@Data
public class PayMQDto implements Serializable {

    private Integer orderId;
}
