/*
 * Holds one page of grid rows plus a total count; through the two-argument constructor total may
 * exceed rows.size(), for example 10 rows of 250.
 */
package com.fensalor.aasadmin.monitor.web.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格数据：总数 total 和当前行 rows。只给出行时，总数就是行数。
 */
public class GridDataModel<T> {

	private int total;

	/**
	 * Non-null by default, though setRows can still store null.
	 */
	private List<T> rows = new ArrayList<T>();

	public GridDataModel() {
	}

	public GridDataModel(List<T> rows) {
		// null 行按空表处理
		this(rows == null ? new ArrayList<T>() : rows, rows == null ? 0 : rows.size());
	}

	public GridDataModel(List<T> rows, int total) {
		this.rows = rows;
		this.total = total;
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
