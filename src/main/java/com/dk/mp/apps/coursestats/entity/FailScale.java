/*
 * Carries one fail-rate query result: the per-major Scoreanalyse rows and an overall fail value
 * kept as a string.
 */
package com.dk.mp.apps.coursestats.entity;

import java.util.ArrayList;
import java.util.List;

public class FailScale {
	private String totalFail;// 总不及格率
	/**
	 * Starts empty, so a fresh instance returns a list rather than null.
	 */
	private List<Scoreanalyse> failScale = new ArrayList<Scoreanalyse>();

	public List<Scoreanalyse> getFailScale() {
		return failScale;
	}

	public void setFailScale(List<Scoreanalyse> failScale) {
		this.failScale = failScale;
	}

	public String getTotalFail() {
		return totalFail;
	}

	public void setTotalFail(String totalFail) {
		this.totalFail = totalFail;
	}

}
