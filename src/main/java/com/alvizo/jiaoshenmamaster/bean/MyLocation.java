/*
 * Serializable location with public latitude and longitude doubles plus place, tittle and uuid
 * strings.
 */
package com.alvizo.jiaoshenmamaster.bean;

import java.io.Serializable;

public class MyLocation implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public double latitude;
	public double longitude;
	public String place;
	public String tittle;
	public String uuid;

}
