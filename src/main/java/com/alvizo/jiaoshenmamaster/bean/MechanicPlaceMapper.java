/*
 * Position and two text fields of a nearby mechanic; the coordinates are public and writable,
 * while nickname and science are read-only.
 */
package com.alvizo.jiaoshenmamaster.bean;

/**
 * 附近技师的位置
 */
public class MechanicPlaceMapper {

    public double latitude;
    public double longitude;
    private String nickname;
    private String science;

    public String getNickname() {
        return nickname;
    }

    public String getScience() {
        return science;
    }
}
