package com.zz.tijian.entity.req;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 当前登录用户，保存在JWT中
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CurrentUserInfo {

    private String userId;

    private String realName;

    private Integer userType;
}
