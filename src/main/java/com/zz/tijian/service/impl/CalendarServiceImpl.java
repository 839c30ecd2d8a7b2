package com.zz.tijian.service.impl;

import com.zz.tijian.entity.res.AvailabilityVo;
import com.zz.tijian.service.CalendarService;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 档期（万年历）服务实现类
 * </p>
 */
@Service
public class CalendarServiceImpl implements CalendarService {

    /**
     * 返回某年某月的日历，每个日期一条，默认不可预约
     */
    @Override
    public AvailabilityVo getAvailability(int year, int month) {
        AvailabilityVo availabilityVo = new AvailabilityVo();
        availabilityVo.setYear(year);
        availabilityVo.setMonth(month);

        List<AvailabilityVo.DayAvailability> days = new ArrayList<>();
        YearMonth yearMonth = YearMonth.of(year, month);
        for (int day = 1; day <= yearMonth.lengthOfMonth(); day++) {
            AvailabilityVo.DayAvailability dayAvailability = new AvailabilityVo.DayAvailability();
            dayAvailability.setDate(LocalDate.of(year, month, day));
            days.add(dayAvailability);
        }
        availabilityVo.setDays(days);
        return availabilityVo;
    }
}
