/*
 * Describes one package: uuid, title, summary, two coupon limits and a list of ProductMapper
 * entries. These are set together through the six-argument constructor, or one by one through
 * setters after the empty constructor. The list is stored by reference, not copied, so later
 * changes the caller makes to it show through getProduct. For Java serialization of a filled list
 * to succeed, its ProductMapper elements must be Serializable as well.
 */
package com.alvizo.jiaoshenmamaster.bean;

import java.io.Serializable;
import java.util.List;

public class PackagesMapper implements Serializable {

	private static final long serialVersionUID = -3173872562893577110L;
	private String uuid;
	private String title;
	private String summary;
	/**
	 * Boxed Integer and Double, so a missing coupon limit is null rather than 0; check for null
	 * before comparing or unboxing.
	 */
	private Integer couponsMaxnum;
	private Double couponsMaxprice;
	private List<ProductMapper> product;
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public Integer getCouponsMaxnum() {
		return couponsMaxnum;
	}
	public void setCouponsMaxnum(Integer couponsMaxnum) {
		this.couponsMaxnum = couponsMaxnum;
	}
	public Double getCouponsMaxprice() {
		return couponsMaxprice;
	}
	public void setCouponsMaxprice(Double couponsMaxprice) {
		this.couponsMaxprice = couponsMaxprice;
	}
	public List<ProductMapper> getProduct() {
		return product;
	}
	public void setProduct(List<ProductMapper> product) {
		this.product = product;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "PackagesMapper [uuid=" + uuid + ", title=" + title + ", summary=" + summary + ", couponsMaxnum="
				+ couponsMaxnum + ", couponsMaxprice=" + couponsMaxprice + ", product=" + product + "]";
	}
	public PackagesMapper(String uuid, String title, String summary, Integer couponsMaxnum, Double couponsMaxprice,
			List<ProductMapper> product) {
		super();
		this.uuid = uuid;
		this.title = title;
		this.summary = summary;
		this.couponsMaxnum = couponsMaxnum;
		this.couponsMaxprice = couponsMaxprice;
		this.product = product;
	}
	public PackagesMapper() {
		super();
	}
	
	
}
