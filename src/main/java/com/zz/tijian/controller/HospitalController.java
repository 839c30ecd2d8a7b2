/*
 * Offers one GET endpoint, /hospital/getAll, that returns every hospital by passing straight
 * through to HospitalService, which already wraps the list in a Result.
 */
package com.zz.tijian.controller;

import com.zz.tijian.entity.Hospital;
import com.zz.tijian.entity.res.Result;
import com.zz.tijian.service.HospitalService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 医院表 前端控制器
 * </p>
 */
@Api(tags = "hospital-医院相关接口")
@RestController
@RequestMapping("/hospital")
@CrossOrigin
public class HospitalController {

    @Autowired
    private HospitalService hospitalService;

    /**
     * 返回所有医院
     */
    @ApiOperation("获取所有医院")
    @GetMapping("/getAll")
    public Result<List<Hospital>> getAll(){

        // No paging or filtering is applied here; any limits on the list come from the service.
        return hospitalService.getAll();
    }

}
