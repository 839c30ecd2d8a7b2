/*
 * Issues and checks HMAC-signed JWTs that carry the current user's id, name and type under a
 * single payload claim. createToken builds that claim and signs it with the instance key, and
 * parseToken reverses it, so a token only parses on an instance holding the same key bytes.
 */
package com.zz.tijian.utils;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.jwt.JWT;
import cn.hutool.jwt.JWTUtil;
import cn.hutool.jwt.JWTValidator;

import com.zz.tijian.entity.req.CurrentUserInfo;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;

public class JwtTool {
    /**
     * 30 * 24 * 60 minutes is 43,200 minutes, so each token lives 30 days.
     */
    private static final Duration JWT_TOKEN_TTL = Duration.ofMinutes(30 * 24 * 60);
    private static final String PAYLOAD_USER_KEY = "user";
    // 签名密钥取自环境变量 JWT_SECRET；未设置时每次启动随机生成（重启后需重新登录）
    private static final byte[] GENERATED_KEY = SecureUtil.generateKey("HmacSHA256").getEncoded();
    String secretKey = System.getenv("JWT_SECRET");
    /**
     * Set per instance at construction. A non-empty JWT_SECRET is used as its UTF-8 bytes;
     * otherwise the process-wide generated key is used.
     */
    private byte[] key = StrUtil.isEmpty(secretKey) ? GENERATED_KEY : secretKey.getBytes(StandardCharsets.UTF_8);

    public String createToken(String currentUserId, String name, int userType) {
        // The name is Base64-encoded so non-ASCII text travels as plain ASCII in the payload, and
        // parseToken decodes it back.
        String encodeName = StrUtil.isEmpty(name) ? null : Base64.encode(name, StandardCharsets.UTF_8);
        return JWT.create()
                .setPayload(PAYLOAD_USER_KEY, new CurrentUserInfo(currentUserId, encodeName, userType))
                .setExpiresAt(new Date(System.currentTimeMillis() + JWT_TOKEN_TTL.toMillis()))
                .setKey(key)
                .sign();
    }

    public CurrentUserInfo parseToken(String token) {
        try {
            JWT jwt = JWTUtil.parseToken(token);
            // Expiry is checked before the signature. A failure here, in verify or while reading
            // the claims lands in the catch, so callers get null instead of an exception.
            JWTValidator.of(jwt).validateDate();
            Assert.isTrue(jwt.setKey(key).verify(), "Invalid JWT token");
            JSONObject payload = jwt.getPayload().getClaimsJson();
            JSONObject userPayload = payload.getJSONObject(PAYLOAD_USER_KEY);
            String userId = userPayload.getStr("userId");
            String name = userPayload.getStr("realName");
            Integer userType = userPayload.getInt("userType");
            if (StrUtil.isNotBlank(name)) {
                name = Base64.decodeStr(name, StandardCharsets.UTF_8);
            }
            return new CurrentUserInfo(userId, name, userType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void main(String[] args) {
        JwtTool jwtTool = new JwtTool();
        String token = jwtTool.createToken("1asdas23", "关asdasd羽", 1);
        System.out.println("Generated Token: " + token);

        CurrentUserInfo currentUserInfo = jwtTool.parseToken(token);
        System.out.println("Parsed Token: " + currentUserInfo);
    }
}
