/*
 * Pairs an allIncome total with the IncomeMapper entries, both stored as given. Nothing here
 * recomputes allIncome from the list, so the two agree only if the caller keeps them so.
 */
package com.alvizo.jiaoshenmamaster.bean;

import java.io.Serializable;
import java.util.List;

public class ResultIncomeMapper implements Serializable {

	/**
	 * Boxed, so an empty instance holds null.
	 */
	private Double allIncome;
	private List<IncomeMapper> mapper;

	public Double getAllIncome() {
		return allIncome;
	}

	public void setAllIncome(Double allIncome) {
		this.allIncome = allIncome;
	}

	public List<IncomeMapper> getMapper() {
		return mapper;
	}

	public void setMapper(List<IncomeMapper> mapper) {
		this.mapper = mapper;
	}

	@Override
	public String toString() {
		return "ResultIncomeMapper [allIncome=" + allIncome + ", mapper=" + mapper + "]";
	}

	public ResultIncomeMapper(Double allIncome, List<IncomeMapper> mapper) {
		super();
		this.allIncome = allIncome;
		this.mapper = mapper;
	}

	public ResultIncomeMapper() {

	}

}
