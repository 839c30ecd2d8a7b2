/*
 * Calendar-style availability reply for one month: year and month identify the month shown, and
 * days holds DayAvailability entries, each saying whether that date can be booked and how many
 * slots remain.
 */
package com.zz.tijian.entity.res;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;
import java.util.List;

import lombok.Data;

@Data
@ApiModel("预约日期-预约量")
public class AvailabilityVo {
    @ApiModelProperty(value = "获取万年历的当前日期", example = "2022", required = true)
    private int year;
    /**
     * month is an int, so the documented example "06" is really the value 6; the leading zero is
     * not kept.
     */
    @ApiModelProperty(value = "获取万年历的当前日期", example = "06", required = true)
    private int month;

    @Data
    public static class DayAvailability {
        @ApiModelProperty(value = "当月日期", example = "2022-02-07", required = true)
        private LocalDate date;

        /**
         * Because this boolean field is named isOpen, Lombok generates isOpen() and setOpen(), so
         * Jackson serializes it as "open".
         */
        @ApiModelProperty(value = "这天是否可以预约（当天内的30天内可以预约）", example = "true", required = true)
        private boolean isOpen;

        @ApiModelProperty(value = "剩余预约量", example = "200", required = true)
        private int remainingSlots;
    }

    private List<DayAvailability> days;
}
