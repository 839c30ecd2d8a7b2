/*
 * Logs users in by checking a BCrypt hash and issuing a JWT with id, real name and user type. It
 * registers users with a hashed password and user type 1, and returns the logged-in user's profile
 * by the id in UserContext.
 */
package com.zz.tijian.service.impl;

import cn.hutool.crypto.digest.BCrypt;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zz.tijian.entity.Users;
import com.zz.tijian.entity.req.LoginDto;
import com.zz.tijian.entity.res.Result;
import com.zz.tijian.entity.res.UserDetailVo;
import com.zz.tijian.expections.BadRequestException;
import com.zz.tijian.expections.CommonException;
import com.zz.tijian.mapper.UsersMapper;
import com.zz.tijian.service.UsersService;
import com.zz.tijian.utils.JwtTool;
import com.zz.tijian.utils.UserContext;
import com.zz.tijian.utils.ValidationUtils;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class UsersServiceImpl extends ServiceImpl<UsersMapper, Users> implements UsersService {

    @Autowired
    private UsersMapper usersMapper;

    /**
     * 用户登录
     */
    @Override
    public Result<String> login(LoginDto loginDto) {
        // An unknown user id and a wrong password both give the same "密码错误" error, so the response
        // does not show which check failed.
        Users one = getById(loginDto.getUserId());
        if(one == null || !BCrypt.checkpw(loginDto.getPassword(), one.getPassword())){
            throw new CommonException("密码错误");
        }else{
            JwtTool jwtTool = new JwtTool();
            String token = jwtTool.createToken(one.getUserId(), one.getRealName(),one.getUserType());
            return Result.ok(token);
        }
    }

    /**
     * 用户注册
     */
    @Override
    public Result<Boolean> register(Users regUser) {
        // 1. 设置默认用户类型为普通用户（userType=1）
        regUser.setUserType(1);

        // User type is forced to 1 before this, overriding any value already on regUser, and
        // validation sees the plain password before it is replaced by its hash.
        // DuplicateKeyException is caught before Exception because Java requires the narrower type
        // first; every failure leaves as CommonException.
        try {
            // 2. 参数校验（防止空数据注册）
            ValidationUtils.validate(regUser);
            // 密码只保存 BCrypt 哈希
            regUser.setPassword(BCrypt.hashpw(regUser.getPassword()));

            // 3. 执行插入，只需返回受影响的行数
            int insert = usersMapper.insertUser(regUser);

            // 4. 插入成功判断（insert>0表示插入到数据，成功）
            if (insert <= 0) {
                throw new CommonException("注册失败");
            }

            // 5. 注册成功，返回Result
            return Result.ok(true);

        } catch (DuplicateKeyException e) {
            // 捕获唯一键冲突异常
            throw new CommonException("用户已存在");

        } catch (Exception e) {
            // 其他异常统一处理
            throw new CommonException("注册失败：" + e.getMessage());
        }
    }

    /**
     * 获取登录用户信息
     */
    @Override
    public Result<UserDetailVo> getUserDetail() {
        // Reads the id set in UserContext for this request; a missing user row gives
        // BadRequestException, and only properties named alike on Users and UserDetailVo are
        // copied.
        String userId = UserContext.currentUserId();
        Users  user = this.getById(userId);
        if(user == null) throw new BadRequestException("用户不存在!");

        UserDetailVo userDetailVo = new UserDetailVo();
        BeanUtils.copyProperties(user, userDetailVo);
        return Result.ok(userDetailVo);

    }
}
