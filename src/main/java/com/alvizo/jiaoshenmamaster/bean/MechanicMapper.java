/*
 * Read-only, serializable profile of a mechanic. MenuFragment fills it from the detail response
 * through Gson, shows its nickname and photo, and hands the whole object to the personal-info
 * screen.
 */
package com.alvizo.jiaoshenmamaster.bean;

import java.io.Serializable;

/**
 * 技师个人信息
 */
public class MechanicMapper implements Serializable {

    private static final long serialVersionUID = 1L;

    private String photo;
    private String nickname;
    private String mobile;
    private String address;
    private String level;
    private String serverNo;

    public String getPhoto() {
        return photo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getLevel() {
        return level;
    }

    public String getServerNo() {
        return serverNo;
    }
}
