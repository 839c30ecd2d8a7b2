/*
 * Exposes one GET endpoint under /calendar that reads a year and month from the request body and
 * returns that month's availability from CalendarService.
 */
package com.zz.tijian.controller;

import com.zz.tijian.entity.req.CalendarDto;
import com.zz.tijian.entity.res.AvailabilityVo;
import com.zz.tijian.entity.res.Result;
import com.zz.tijian.service.CalendarService;

import io.swagger.annotations.Api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 档期表 前端控制器
 * </p>
 */
@Api(tags = "Calendar-报告相关接口")
@RestController
@RequestMapping("/calendar")
@CrossOrigin
public class CalendarController {
    @Autowired
    private CalendarService calendarService;

    @GetMapping("/getCalendar")
    public Result<AvailabilityVo> getCalendar(@RequestBody CalendarDto calendarDto){
        // The service returns a plain AvailabilityVo, so this controller wraps it in Result.ok
        // itself, whereas the other controllers pass through a Result built by their services.
        return Result.ok(calendarService.getAvailability(calendarDto.getYear(), calendarDto.getMonth()));
    }

}
