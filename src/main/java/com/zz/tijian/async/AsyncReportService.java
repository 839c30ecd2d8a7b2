/*
 * Declares one fire-and-forget operation that builds report records for an order.
 */
package com.zz.tijian.async;

import com.zz.tijian.entity.Orders;

public interface AsyncReportService {
    void executeAsync(Orders order);  // 声明一个异步方法
}
