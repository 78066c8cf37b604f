/*
 * Pairs an int appraisal score with a list of AppraiseMapper entries. The list is stored and
 * returned as the same reference and stays null until setMapper runs.
 */
package com.alvizo.jiaoshenmamaster.bean;

import java.util.List;

public class AppraiseBean {
	
	private int  mechanicAppraise;

	private List<AppraiseMapper> mapper;

	public int getMechanicAppraise() {
		return mechanicAppraise;
	}

	public void setMechanicAppraise(int mechanicAppraise) {
		this.mechanicAppraise = mechanicAppraise;
	}

	public List<AppraiseMapper> getMapper() {
		return mapper;
	}

	public void setMapper(List<AppraiseMapper> mapper) {
		this.mapper = mapper;
	}
	
}
