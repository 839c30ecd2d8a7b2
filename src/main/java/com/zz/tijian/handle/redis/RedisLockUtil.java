package com.zz.tijian.handle.redis;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class RedisLockUtil {

    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    /**
     * 尝试获取锁
     *
     * @param lockKey   锁的键值
     * @param requestId 请求的唯一标识（可以是用户ID和业务ID的组合）
     * @param expire    锁的过期时间（以秒为单位）
     * @return 如果获取锁成功则返回true，否则返回false
     */
    public boolean tryLock(String lockKey, String requestId, int expire) {
        Boolean result = redisTemplate.opsForValue().setIfAbsent(lockKey, requestId, expire, TimeUnit.SECONDS);
        return result != null && result;
    }

    /**
     * 释放锁
     *
     * @param lockKey   锁的键值
     * @param requestId 请求的唯一标识（可以是用户ID和业务ID的组合）
     */
    public void releaseLock(String lockKey, String requestId) {
        String currentValue = redisTemplate.opsForValue().get(lockKey);
        if (currentValue != null && currentValue.equals(requestId)) {
            redisTemplate.delete(lockKey);
        }
    }

    /**
     * 生成请求的唯一标识
     *
     * @param userId    用户ID
     * @param serviceId 业务ID
     * @return 请求的唯一标识
     */
    public static String generateRequestId(String userId, String serviceId) {
        long timestamp = System.currentTimeMillis();
        return userId + "_" + serviceId + "_" + timestamp;
    }
}
