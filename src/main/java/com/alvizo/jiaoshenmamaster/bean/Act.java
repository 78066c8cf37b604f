/*
 * Holds one activity record as plain mutable state, with each field read and written through its
 * own getter and setter. The int fields are id, actStatus, isPublish and actType, and the String
 * fields are link, name, description and start and end times. No setter checks or converts its
 * input, so values stay exactly as the caller passed them. The class is Serializable, and toString
 * prints every field for logging.
 */
package com.alvizo.jiaoshenmamaster.bean;

import java.io.Serializable;

public class Act implements Serializable{

	/**
	 * Pinned at 1 so Java does not derive the version id from the class structure.
	 */
	private static final long serialVersionUID = 1L;
	
	private int id;
	private int actStatus;
	private String actLink;
	private String actEndTime;
	private String actDescription;
	private String actStartTime;
	private String actName;
	private int isPublish;
	private int actType;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getActStatus() {
		return actStatus;
	}
	public void setActStatus(int actStatus) {
		this.actStatus = actStatus;
	}
	public String getActLink() {
		return actLink;
	}
	public void setActLink(String actLink) {
		this.actLink = actLink;
	}
	public String getActEndTime() {
		return actEndTime;
	}
	public void setActEndTime(String actEndTime) {
		this.actEndTime = actEndTime;
	}
	public String getActDescription() {
		return actDescription;
	}
	public void setActDescription(String actDescription) {
		this.actDescription = actDescription;
	}
	public String getActStartTime() {
		return actStartTime;
	}
	/**
	 * The start and end times are stored as raw strings. Nothing parses them or checks that
	 * actEndTime falls after actStartTime.
	 */
	public void setActStartTime(String actStartTime) {
		this.actStartTime = actStartTime;
	}
	public String getActName() {
		return actName;
	}
	public void setActName(String actName) {
		this.actName = actName;
	}
	public int getIsPublish() {
		return isPublish;
	}
	public void setIsPublish(int isPublish) {
		this.isPublish = isPublish;
	}
	
	public int getActType() {
		return actType;
	}
	public void setActType(int actType) {
		this.actType = actType;
	}
	@Override
	public String toString() {
		return "Act [id=" + id + ", actStatus=" + actStatus + ", actLink=" + actLink + ", actEndTime=" + actEndTime
				+ ", actDescription=" + actDescription + ", actStartTime=" + actStartTime + ", actName=" + actName
				+ ", isPublish=" + isPublish + ", actType=" + actType + "]";
	}
	
	
}
