/*
 * Mutable bean that carries one SQL statistic record for display: event type, data source name,
 * SQL text, counts and timings, an exception stack as text, and start and end times as
 * java.util.Date. It has no logic beyond its getters and setters.
 */
package com.fensalor.aasadmin.core.server.datasource;

import java.util.Date;

/**
 * SQL 统计信息展示模型, as SQLStatistic but with the start and end times as dates
 */
public class SQLStatisticModel {

	private String eventType;

	private String dsName;

	private String sql;

	/**
	 * This field and executionTime are boxed Longs, so each stays null until set, and unboxing an
	 * unset value throws NullPointerException.
	 */
	private Long times;

	private Long executionTime;

	private String exceptionStack;

	private Date startExecutionTime;

	private Date endExecutionTime;

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getDsName() {
		return dsName;
	}

	public void setDsName(String dsName) {
		this.dsName = dsName;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public Long getTimes() {
		return times;
	}

	public void setTimes(Long times) {
		this.times = times;
	}

	public Long getExecutionTime() {
		return executionTime;
	}

	public void setExecutionTime(Long executionTime) {
		this.executionTime = executionTime;
	}

	public String getExceptionStack() {
		return exceptionStack;
	}

	public void setExceptionStack(String exceptionStack) {
		this.exceptionStack = exceptionStack;
	}

	/**
	 * Returns the stored Date itself, not a copy, so a caller that changes it also changes this
	 * model.
	 */
	public Date getStartExecutionTime() {
		return startExecutionTime;
	}

	public void setStartExecutionTime(Date startExecutionTime) {
		this.startExecutionTime = startExecutionTime;
	}

	public Date getEndExecutionTime() {
		return endExecutionTime;
	}

	public void setEndExecutionTime(Date endExecutionTime) {
		this.endExecutionTime = endExecutionTime;
	}
}
