/*
 * Carries one order's summary as plain mutable state. It covers order number, brand, series and
 * model details, location, create and service times, service type and package, status, price,
 * mechanic and user names, and the waitTime, waitInterval, spendInterval and cancelType values.
 * Each field sits behind a getter and setter that store the value unchecked. Two positional
 * constructors fill most fields at once, while the no-argument constructor leaves all of them at
 * their defaults.
 */
package com.alvizo.jiaoshenmamaster.bean;

import java.io.Serializable;

public class OrderSimpleMapper implements Serializable {

	/**
	 * Pinned, so Java does not compute a version id from the class structure, and adding or
	 * removing members leaves this value unchanged.
	 */
	private static final long serialVersionUID = 579452437694452584L;

	/**
	 * Kept apart from carLogo, and nothing here copies one into the other. Neither constructor
	 * sets logoAddr, so it is filled only through setLogoAddr.
	 */
	private String logoAddr;


	public String getLogoAddr() {
		return logoAddr;
	}

	public void setLogoAddr(String logoAddr) {
		this.logoAddr = logoAddr;
	}

	public long getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(long waitTime) {
		this.waitTime = waitTime;
	}

	/**
	 * Filled only through setWaitTime; both constructors leave it at 0.
	 */
	private long waitTime;

	public String getModelYear() {
		return modelYear;
	}

	public void setModelYear(String modelYear) {
		this.modelYear = modelYear;
	}

	public String getModelCapa() {
		return modelCapa;
	}

	public void setModelCapa(String modelCapa) {
		this.modelCapa = modelCapa;
	}

	public String getModelTran() {
		return modelTran;
	}

	public void setModelTran(String modelTran) {
		this.modelTran = modelTran;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	/**
	 * Only the 23-argument constructor and the setters fill these four model fields; the
	 * 18-argument constructor leaves them null.
	 */
	private String modelYear;
	private String modelCapa;
	private String modelTran;
	private String modelName;

	public int getWaitInterval() {
		return waitInterval;
	}

	public void setWaitInterval(int waitInterval) {
		this.waitInterval = waitInterval;
	}

	/**
	 * An int, unlike the long waitTime; only the 23-argument constructor sets it.
	 */
	private int waitInterval;

	// 订单编号
	private String orderNo;
	// 车型logo
	private String carLogo;
	// 经度
	private double longitude;
	// 纬度
	private double latitude;
	// 创建时间
	private long createTime;
	// 服务时间
	private long serviceTime;
	// 地址
	private String place;
	// 品牌
	private String brandName;
	// 车系
	private String seriesName;
	// 服务类型
	private String serviceTypeName;
	// 服务产品
	private String packagesName;
	// 订单状态
	private int status;
	// 订单价格
	private double price;
	// 师傅姓名
	private String mechanicName;
	// 师傅照片
	private String mechanicPhoto;
	// 用户名
	private String userName;
	// 预计耗时
	private int spendInterval;

	/**
	 * A bare int with no named values in this class; an empty instance holds 0.
	 */
	private int cancelType;


	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getCarLogo() {
		return carLogo;
	}

	public void setCarLogo(String carLogo) {
		this.carLogo = carLogo;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Stored as given. No range check keeps longitude within -180..180 or latitude within -90..90.
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public long getCreateTime() {
		return createTime;
	}

	/**
	 * A long with no unit fixed here. The class neither converts between createTime and
	 * serviceTime nor checks their order.
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(long serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getServiceTypeName() {
		return serviceTypeName;
	}

	public void setServiceTypeName(String serviceTypeName) {
		this.serviceTypeName = serviceTypeName;
	}

	public String getPackagesName() {
		return packagesName;
	}

	public void setPackagesName(String packagesName) {
		this.packagesName = packagesName;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Any int is accepted; what each status value means is not defined in this class.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public double getPrice() {
		return price;
	}

	/**
	 * A primitive double, so an unset price reads as 0.0, unlike the boxed serverPrice in
	 * IncomeMapper.
	 */
	public void setPrice(double price) {
		this.price = price;
	}

	public String getMechanicName() {
		return mechanicName;
	}

	public void setMechanicName(String mechanicName) {
		this.mechanicName = mechanicName;
	}

	public String getMechanicPhoto() {
		return mechanicPhoto;
	}

	public void setMechanicPhoto(String mechanicPhoto) {
		this.mechanicPhoto = mechanicPhoto;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getSpendInterval() {
		return spendInterval;
	}

	public void setSpendInterval(int spendInterval) {
		this.spendInterval = spendInterval;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getCancelType() {
		return cancelType;
	}

	public void setCancelType(int cancelType) {
		this.cancelType = cancelType;
	}

	/**
	 * Sets every field except logoAddr and waitTime, taking arguments strictly by position.
	 * Neighbouring parameters share types (two doubles, two longs, long runs of Strings), so
	 * passing latitude before longitude still compiles and stores them swapped.
	 */
	public OrderSimpleMapper(String orderNo, String carLogo, double longitude, double latitude, long createTime,
			long serviceTime, String place, String brandName, String seriesName, String modelYear, String modelCapa,
			String modelTran, String modelName, String serviceTypeName, String packagesName, int status, double price,
			String mechanicName, String mechanicPhoto, String userName, int spendInterval, int cancelType,
			int waitInterval) {
		super();
		this.orderNo = orderNo;
		this.carLogo = carLogo;
		this.longitude = longitude;
		this.latitude = latitude;
		this.createTime = createTime;
		this.serviceTime = serviceTime;
		this.place = place;
		this.brandName = brandName;
		this.seriesName = seriesName;
		this.modelYear = modelYear;
		this.modelCapa = modelCapa;
		this.modelTran = modelTran;
		this.modelName = modelName;
		this.serviceTypeName = serviceTypeName;
		this.packagesName = packagesName;
		this.status = status;
		this.price = price;
		this.mechanicName = mechanicName;
		this.mechanicPhoto = mechanicPhoto;
		this.userName = userName;
		this.spendInterval = spendInterval;
		this.cancelType = cancelType;
		this.waitInterval = waitInterval;
	}

	@Override
	public String toString() {
		// Lists the constructor fields only, so logoAddr and waitTime never appear in this output.
		return "OrderSimpleMapper [orderNo=" + orderNo + ", carLogo=" + carLogo + ", longitude=" + longitude
				+ ", latitude=" + latitude + ", createTime=" + createTime + ", serviceTime=" + serviceTime + ", place="
				+ place + ", brandName=" + brandName + ", seriesName=" + seriesName + ", modelYear=" + modelYear
				+ ", modelCapa=" + modelCapa + ", modelTran=" + modelTran + ", modelName=" + modelName
				+ ", serviceTypeName=" + serviceTypeName + ", packagesName=" + packagesName + ", status=" + status
				+ ", price=" + price + ", mechanicName=" + mechanicName + ", mechanicPhoto=" + mechanicPhoto
				+ ", userName=" + userName + ", spendInterval=" + spendInterval + ", cancelType=" + cancelType
				+ ", waitInterval=" + waitInterval + "]";
	}

	/**
	 * Leaves strings null, numbers 0 and price 0.0; callers fill the object afterwards with
	 * setters.
	 */
	public OrderSimpleMapper() {

	}

	/**
	 * This 18-argument form matches the 23-argument one minus modelYear, modelCapa, modelTran,
	 * modelName and waitInterval, which stay null or 0. It still does not set logoAddr or
	 * waitTime.
	 */
	public OrderSimpleMapper(String orderNo, String carLogo, double longitude, double latitude, long createTime,
			long serviceTime, String place, String brandName, String seriesName, String serviceTypeName,
			String packagesName, int status, double price, String mechanicName, String mechanicPhoto, String userName,
			int spendInterval, int cancelType) {
		super();
		this.orderNo = orderNo;
		this.carLogo = carLogo;
		this.longitude = longitude;
		this.latitude = latitude;
		this.createTime = createTime;
		this.serviceTime = serviceTime;
		this.place = place;
		this.brandName = brandName;
		this.seriesName = seriesName;
		this.serviceTypeName = serviceTypeName;
		this.packagesName = packagesName;
		this.status = status;
		this.price = price;
		this.mechanicName = mechanicName;
		this.mechanicPhoto = mechanicPhoto;
		this.userName = userName;
		this.spendInterval = spendInterval;
		this.cancelType = cancelType;
	}

}
