/*
 * Declares a lookup of availability for a given year and month.
 */
package com.zz.tijian.service;

import com.zz.tijian.entity.res.AvailabilityVo;

public interface CalendarService {
    AvailabilityVo getAvailability(int year, int month);
}
