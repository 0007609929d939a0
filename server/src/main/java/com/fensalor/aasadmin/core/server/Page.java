package com.fensalor.aasadmin.core.server;

import java.util.List;

/**
 * 分页数据, start is a row offset and limit a row count; total and rows are the grid's JSON keys
 */
public class Page<T> {

	private int start;

	private int limit;

	private int total;

	private List<T> rows;

	public Page(int start, int limit) {
		this.start = start;
		this.limit = limit;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<T> getRows() {
		return rows;
	}

	public void setRows(List<T> rows) {
		this.rows = rows;
	}
}
