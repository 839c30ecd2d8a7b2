/*
 * Keeps the current user per thread: set stores it, the getters read it on that thread, and clear
 * removes it before the thread is reused.
 */
package com.zz.tijian.utils;

import com.zz.tijian.entity.req.CurrentUserInfo;

public class UserContext {
    private static final ThreadLocal<CurrentUserInfo> THREAD_LOCAL_USER = new ThreadLocal<>();

    public static String currentUserId() {
        // Without a prior set on this thread, this throws NullPointerException.
        return THREAD_LOCAL_USER.get().getUserId();
    }

    public static CurrentUserInfo currentUser() {
        return THREAD_LOCAL_USER.get();
    }

    public static void set(CurrentUserInfo currentUserInfo) {
        THREAD_LOCAL_USER.set(currentUserInfo);
    }

    public static void clear() {
        THREAD_LOCAL_USER.remove();
    }

}
