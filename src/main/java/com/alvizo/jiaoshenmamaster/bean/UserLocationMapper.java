/*
 * Location record with public fields plus getters, so code can write the coordinates, title and
 * place directly; the title field is spelled tittle.
 */
package com.alvizo.jiaoshenmamaster.bean;

/**
 * 技师的服务地址（默认地址与历史地址）
 */
public class UserLocationMapper {

    public double latitude;
    public double longitude;
    public String tittle;
    public String place;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTittle() {
        return tittle;
    }

    public String getPlace() {
        return place;
    }
}
