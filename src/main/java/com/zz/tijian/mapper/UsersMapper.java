package com.zz.tijian.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zz.tijian.entity.Users;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 用户 Mapper 接口
 * </p>
 *
 */
public interface UsersMapper extends BaseMapper<Users> {

    /**
     * 自定义的插入用户方法
     */
    @Insert("INSERT INTO users (userId, password, realName, sex, identityCard, birthday, userType) " +
            "VALUES (#{user.userId}, #{user.password}, #{user.realName}, #{user.sex}, #{user.identityCard}, #{user.birthday}, #{user.userType})")
    int insertUser(@Param("user") Users user);
}
