/*
 * Binds the alipay.* configuration properties into the fields below and builds one AlipayClient
 * bean from them. The gateway, app credentials, format, charset and signature type therefore all
 * come from configuration.
 */
package com.zz.tijian.config;

import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "alipay")
@Data
public class AliPayConfig {
    /**
     * Spring binds each field to a matching alipay.* key through the setters that Lombok
     * generates.
     */
    private String APP_ID;
    private String APP_PRIVATE_KEY;
    private String CHARSET;
    private String ALIPAY_PUBLIC_KEY;
    private String GATEWAY_URL;
    private String FORMAT;
    private String SIGN_TYPE;
    private String NOTIFY_URL;
    private String RETURN_URL;

    /**
     * 初始化创建支付的客户端
     */
    @Bean
    public AlipayClient alipayClient() {
        // 初始化SDK
        return new DefaultAlipayClient(GATEWAY_URL, APP_ID, APP_PRIVATE_KEY, FORMAT,
                CHARSET, ALIPAY_PUBLIC_KEY,
                SIGN_TYPE);
    }
}
