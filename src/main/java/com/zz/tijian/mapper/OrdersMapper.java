/*
 * Extends the MyBatis-Plus base mapper for Orders with two annotated SQL queries: per-day order
 * counts for one hpId and smId over a date range, and a user's orders joined with setmeal names.
 */
package com.zz.tijian.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zz.tijian.entity.Orders;
import com.zz.tijian.entity.req.CheckAvailabilityDto;
import com.zz.tijian.entity.res.OrderCountByDateVO;
import com.zz.tijian.entity.res.OrderOfSetmealVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface OrdersMapper extends BaseMapper<Orders> {
    /**
     * Only dates that have orders produce rows, so a day with none is absent rather than counted
     * as zero; BETWEEN includes both ends.
     */
    @Select("SELECT DATE(orderDate) AS orderDate, COUNT(*) AS orderCount " +
            "FROM orders " +
            "WHERE hpId = #{dto.hpId} AND smId = #{dto.smId} " +
            "AND orderDate BETWEEN #{dto.startDate} AND #{dto.endDate} " +
            "GROUP BY DATE(orderDate)")
    List<OrderCountByDateVO> selectOrderCountByDateRange(@Param("dto") CheckAvailabilityDto dto);

    /**
     * The LEFT JOIN keeps orders whose smId has no setmeal row, giving a null setmealName; the
     * lone unannotated parameter binds to #{userId}.
     */
    @Select("SELECT o.*, s.name AS setmealName FROM orders o LEFT JOIN setmeal s ON o.smId = s.smId WHERE o.userId = #{userId}")
    @Results({
            @Result(property = "orderId", column = "orderId"),
            @Result(property = "orderDate", column = "orderDate"),
            @Result(property = "userId", column = "userId"),
            @Result(property = "hpId", column = "hpId"),
            @Result(property = "smId", column = "smId"),
            @Result(property = "state", column = "state"),
            @Result(property = "setmealName", column = "setmealName")
    })
    List<OrderOfSetmealVO> selectOrderWithSetmeal(String userId);

}
