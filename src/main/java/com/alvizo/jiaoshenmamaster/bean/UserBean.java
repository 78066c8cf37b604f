/*
 * Read-only account record holding the uuid and the mobile number.
 */
package com.alvizo.jiaoshenmamaster.bean;

/**
 * 登录返回的技师账号
 */
public class UserBean {

    private String uuid;
    private String mobile;

    public String getUuid() {
        return uuid;
    }

    public String getMobile() {
        return mobile;
    }
}
