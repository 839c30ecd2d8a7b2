package com.zz.tijian.controller;

import com.zz.tijian.entity.res.Result;
import com.zz.tijian.entity.res.SetmealVo;
import com.zz.tijian.service.SetmealService;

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
 * 套餐表 前端控制器
 * </p>
 */
@Api(tags = "setmeal-套餐相关接口")
@RestController
@RequestMapping("/setmeal")
@CrossOrigin
public class SetmealController {

    @Autowired
    private SetmealService setmealService;

    /**
     * 返回所有套餐及其检查项目
     */
    @ApiOperation("获取所有套餐")
    @GetMapping("/getAll")
    public Result<List<SetmealVo>> getAll(){

        return setmealService.getAll();
    }

}
