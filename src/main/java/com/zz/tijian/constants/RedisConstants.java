/*
 * Holds string constants: a fixed order value and the prefix used for order-placement lock keys.
 */
package com.zz.tijian.constants;

public class RedisConstants {

    public final static String ORDERID = "100";

    // 下单锁前缀
    public final static String ORDER_LOCK_PREFIX = "order_lock_";

}
