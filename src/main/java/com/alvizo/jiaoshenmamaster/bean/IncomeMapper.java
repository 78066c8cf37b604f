/*
 * Describes one income entry with serverTime, tittle, serverPrice, owner and a numeric time. It is
 * filled either by the five-argument constructor or by the empty constructor followed by setters.
 * The empty constructor leaves the strings and serverPrice null and time at 0.
 */
package com.alvizo.jiaoshenmamaster.bean;

import java.io.Serializable;

public class IncomeMapper implements Serializable{

	private static final long serialVersionUID = -3466012607340415454L;
	private String serverTime;
	private String tittle;
	/**
	 * A boxed Double, so an unset price is null rather than 0.0, and unboxing it into a double
	 * would throw NullPointerException.
	 */
	private Double serverPrice;
	private String owner;
	/**
	 * Held as a long alongside the serverTime string; nothing here keeps the two in agreement.
	 */
	private long time;
	public String getServerTime() {
		return serverTime;
	}
	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}
	public String getTittle() {
		return tittle;
	}
	public void setTittle(String tittle) {
		this.tittle = tittle;
	}
	public Double getServerPrice() {
		return serverPrice;
	}
	public void setServerPrice(Double serverPrice) {
		this.serverPrice = serverPrice;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	@Override
	public String toString() {
		return "IncomeMapper [serverTime=" + serverTime + ", tittle=" + tittle + ", serverPrice=" + serverPrice
				+ ", owner=" + owner + ", time=" + time + "]";
	}
	public IncomeMapper(String serverTime, String tittle, Double serverPrice, String owner, long time) {
		super();
		this.serverTime = serverTime;
		this.tittle = tittle;
		this.serverPrice = serverPrice;
		this.owner = owner;
		this.time = time;
	}
	public IncomeMapper() {
		
	}
	
	
}
