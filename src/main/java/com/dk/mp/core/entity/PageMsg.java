/*
 * One page of results of type T, together with the total page count.
 */
package com.dk.mp.core.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据
 */
public class PageMsg<T> {
	/**
	 * Starts empty, so getList is non-null until setList is given null.
	 */
	private List<T> list = new ArrayList<T>();
	private long totalPages;

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	public long getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(long totalPages) {
		this.totalPages = totalPages;
	}
}
