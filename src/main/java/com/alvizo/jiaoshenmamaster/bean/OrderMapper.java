/*
 * Read-only order detail record with no setters or constructor, so every field keeps its Java
 * default (0, 0.0 or null) unless it is filled reflectively, as Gson does for MechanicMapper in
 * MenuFragment. It gathers the vehicle data, service time and place, the car owner's contact, the
 * rating, the chosen service types and plan, a nested maintenance object, the location and a model
 * id.
 */
package com.alvizo.jiaoshenmamaster.bean;

/**
 * 订单详情
 */
public class OrderMapper {

    // 剩余倒计时（秒）
    private int interval;
    // 车型logo
    private String carLogo;
    // 品牌
    private String brandName;
    private String logoAddr;
    // 车系
    private String seriesName;
    /**
     * Year, capacity and transmission are plain strings, so no numeric checks or unit conversions
     * happen here.
     */
    private String year;
    private String capacity;
    private String transmission;
    // 服务时间
    private long serviceTime;
    // 地址
    private String place;
    // 订单编号
    private String orderNo;
    // 车主
    private String carUserName;
    // 车主电话
    private String mobile;
    // 评价星级
    private int appraise;
    // 服务类型
    private String serviceTypeName;
    // 服务方案
    private String packageName;
    /**
     * Nested plan object; it stays null when not set, while packageName is a separate plain string
     * field.
     */
    private PackagesMapper packages;
    // 维修保养信息
    private MaintenanceMapper maintenance;
    // 服务类型id，逗号分隔
    private String serviceTypeId;
    // 纬度
    private double latitude;
    // 经度
    private double longitude;
    // 保养建议
    private String suggest;
    // 车型id
    private String modelId;

    public int getInterval() {
        return interval;
    }

    public String getCarLogo() {
        return carLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getLogoAddr() {
        return logoAddr;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getYear() {
        return year;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getTransmission() {
        return transmission;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public String getPlace() {
        return place;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCarUserName() {
        return carUserName;
    }

    public String getMobile() {
        return mobile;
    }

    public int getAppraise() {
        return appraise;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public String getPackageName() {
        return packageName;
    }

    public PackagesMapper getPackages() {
        return packages;
    }

    public MaintenanceMapper getMaintenance() {
        return maintenance;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    /**
     * Latitude and longitude default to 0.0 when not set, which is a valid coordinate, so a
     * missing location cannot be told apart from one at 0,0.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getSuggest() {
        return suggest;
    }

    public String getModelId() {
        return modelId;
    }
}
