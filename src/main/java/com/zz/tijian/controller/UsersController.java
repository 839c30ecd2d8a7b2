/*
 * Exposes user endpoints under /users: registration with a Users body, login with a LoginDto
 * returning a String result, the current user's detail, and a test endpoint that lists all users.
 * Apart from test, each method passes straight through to UsersService, which builds the Result.
 */
package com.zz.tijian.controller;

import com.zz.tijian.entity.Users;
import com.zz.tijian.entity.req.LoginDto;
import com.zz.tijian.entity.res.Result;
import com.zz.tijian.entity.res.UserDetailVo;
import com.zz.tijian.expections.CommonException;
import com.zz.tijian.service.UsersService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 用户表 前端控制器
 * </p>
 */

@Api(tags = "用户相关接口")
@RestController
@RequestMapping("/users")
@CrossOrigin
public class UsersController {

    @Autowired
    private UsersService usersService;

    @ApiOperation(value = "测试")
    @GetMapping("/test/{id}")
    /**
     * 测试全局异常处理
     */
    public Result<List<Users>> test(@PathVariable Integer id) {
        // Ids below 10 throw CommonException, which exercises the global exception handling; for
        // example, /test/5 throws and /test/10 returns the user list.
        if (id < 10) {
            throw new CommonException("参数有误");
        }
        List<Users> list = usersService.list();
        return Result.ok(list);
    }

    /*
    用户注册
     */
    @ApiOperation("用户注册")
    @PostMapping("/register")
    public Result<Boolean> register(@RequestBody Users regUser) {
        // The whole Users entity is bound from the JSON body and handed to the service unchanged.
        return usersService.register(regUser);
    }

    @ApiOperation(value = "用户登录")
    @PostMapping("/login")
    public Result<String> login(@RequestBody LoginDto loginDto) {
        // The service checks the credentials and supplies the String carried in the Result.
        return usersService.login(loginDto);
    }

    @ApiOperation("用户个人信息")
    @GetMapping("/getUserDetail")
    public Result<UserDetailVo> getUserDetail(){
        // No user id is taken here, so the service resolves which user's detail to return.
        return usersService.getUserDetail();
    }

}
