/*
 * Puts the user-context interceptor on every request path except login and register, so those two
 * endpoints run without passing through it.
 */
package com.zz.tijian.config;

import com.zz.tijian.filter.UserContextInterceptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class MvcConfig implements WebMvcConfigurer {
    //日志
    private static final Logger log = LoggerFactory.getLogger(MvcConfig.class);
    /**
     * The interceptor is created with new, not injected, so it is not a Spring bean and none of
     * its fields are autowired.
     */
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        //登录拦截器
        registry.addInterceptor(new UserContextInterceptor())
                .addPathPatterns("/**")//拦截所有请求
                .excludePathPatterns( // 排除路径
                        "/users/login",
                        "/users/register"
                );
    }
}
