/*
 * Provides a Redis lock. tryLock sets the key only if it is absent, with an expiry. releaseLock
 * deletes the key only while the stored value still equals the caller's requestId, and
 * generateRequestId builds that value. Callers must pass the same requestId to both calls.
 */
package com.zz.tijian.handle.redis;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.stereotype.Component;

@Component
public class RedisLockUtil {

    // 比较与删除在 Redis 中一步完成，不会删掉已过期后被别的请求拿到的锁
    private static final DefaultRedisScript<Long> RELEASE_SCRIPT = new DefaultRedisScript<>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end", Long.class);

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
        // Runs as a single SET with NX and an expiry, so a holder that never releases still loses
        // the lock after expire seconds.
        Boolean result = redisTemplate.opsForValue().setIfAbsent(lockKey, requestId, expire, TimeUnit.SECONDS);
        // A null reply counts as not acquired.
        return result != null && result;
    }

    /**
     * 释放锁
     *
     * @param lockKey   锁的键值
     * @param requestId 请求的唯一标识（可以是用户ID和业务ID的组合）
     */
    public void releaseLock(String lockKey, String requestId) {
        // The script returns 1 when it deletes the key and 0 otherwise; the result is discarded,
        // so releasing a lock that is not held does nothing and reports nothing.
        redisTemplate.execute(RELEASE_SCRIPT, Collections.singletonList(lockKey), requestId);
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
        // 同一毫秒内的两个请求也要互不相同，否则一个请求会释放另一个请求的锁
        return userId + "_" + serviceId + "_" + timestamp + "_" + UUID.randomUUID();
    }
}
