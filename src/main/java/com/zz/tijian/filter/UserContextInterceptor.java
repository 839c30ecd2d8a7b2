/*
 * Before each handler runs, reads the user token header, parses it and stores the resulting user
 * in UserContext, and afterCompletion clears it. preHandle returns true on every path, so a
 * missing or bad token leaves no user set instead of blocking the request.
 */
package com.zz.tijian.filter;

import com.zz.tijian.constants.HeaderConstants;
import com.zz.tijian.entity.req.CurrentUserInfo;
import com.zz.tijian.utils.JwtTool;
import com.zz.tijian.utils.UserContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.HandlerInterceptor;

public class UserContextInterceptor implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(UserContextInterceptor.class);

    private final JwtTool jwtTool = new JwtTool();

    /**
     * 前置拦截器
     */
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // 读取请求头中的用户token
        String token = request.getHeader(HeaderConstants.USER_INFO);
        // 判断是否有登录用户
        if (token == null) {
            // 无登录用户，放行
            return true;
        }


        // Parse errors are logged with only their message and then swallowed, so a bad token is
        // treated like no login.
        try {
            // 解析token
            CurrentUserInfo currentUserInfo = jwtTool.parseToken(token);

            // 保存用户信息
            if (currentUserInfo != null) {
                UserContext.set(currentUserInfo);
            }
            // 放行
            return true;
        } catch (Exception e) {
            log.error("解析JWT token失败，原因：{}", e.getMessage());
            // 放行
            return true;
        }
    }

    /**
     * 完成后置拦截，此处需要清空用户
     */
    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
        // Runs after the response, even when the handler threw, so a user set in preHandle does
        // not outlive this request.
        UserContext.clear();
    }
}
