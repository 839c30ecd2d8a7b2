/*
 * MyBatis-Plus service for Users that adds login, which yields a String inside a Result,
 * registration from a Users entity and a no-argument detail lookup.
 */
package com.zz.tijian.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zz.tijian.entity.Users;
import com.zz.tijian.entity.req.LoginDto;
import com.zz.tijian.entity.res.Result;
import com.zz.tijian.entity.res.UserDetailVo;

public interface UsersService extends IService<Users> {

    Result<String> login(LoginDto loginDto);

    Result<Boolean> register(Users users);

    Result<UserDetailVo> getUserDetail();
}
