/*
 * Bundles one maintenance record: uuid, integer mileage, carNumber, chassisNumber, place,
 * insuranceTime and result strings, plus a list of MaintenancePictureMapper entries. The fields
 * have package-private access, so other classes in this bean package can read them directly as
 * well as through the getters and setters. An instance is built either by the eight-argument
 * constructor or empty and then filled by setters, and neither path validates its input.
 */
package com.alvizo.jiaoshenmamaster.bean;

import java.util.List;

public class MaintenanceMapper  {
	
	String uuid;
	int mileage;
	String carNumber;
	String chassisNumber;
	String place;
	String insuranceTime;
	String result;
	//保养拍照  图片路径
	List<MaintenancePictureMapper> picture;
	
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public int getMileage() {
		return mileage;
	}
	public void setMileage(int mileage) {
		this.mileage = mileage;
	}
	public String getCarNumber() {
		return carNumber;
	}
	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}
	public String getChassisNumber() {
		return chassisNumber;
	}
	public void setChassisNumber(String chassisNumber) {
		this.chassisNumber = chassisNumber;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public String getInsuranceTime() {
		return insuranceTime;
	}
	public void setInsuranceTime(String insuranceTime) {
		this.insuranceTime = insuranceTime;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public List<MaintenancePictureMapper> getPicture() {
		return picture;
	}
	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show
	 * through getPicture.
	 */
	public void setPicture(List<MaintenancePictureMapper> picture) {
		this.picture = picture;
	}
	@Override
	public String toString() {
		// Prints the picture list under the label picturPath, and each element is rendered by its
		// own toString.
		return "MaintenanceMapper [uuid=" + uuid + ", mileage=" + mileage  + ", carNumber=" + carNumber + ", chassisNumber="
				+ chassisNumber + ", place=" + place + ", insuranceTime=" + insuranceTime + ", result=" + result
				+ ", picturPath=" + picture + "]";
	}
	public MaintenanceMapper(String uuid, int mileage, String carNumber, String chassisNumber, String place,
			String insuranceTime, String result, List<MaintenancePictureMapper> picture) {
		super();
		this.uuid = uuid;
		this.mileage = mileage;
		this.carNumber = carNumber;
		this.chassisNumber = chassisNumber;
		this.place = place;
		this.insuranceTime = insuranceTime;
		this.result = result;
		this.picture = picture;
	}
	/**
	 * Leaves mileage at 0 and every other field null until setters run.
	 */
	public MaintenanceMapper() {
		super();
	}
	
	
}
