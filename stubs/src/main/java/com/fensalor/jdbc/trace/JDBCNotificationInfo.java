/*
 * Stand-in for the application server: the source object of a JDBCTracer notification.
 */
package com.fensalor.jdbc.trace;

import java.io.Serializable;
import java.util.Arrays;

public class JDBCNotificationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String sql;

	private final String eventType;

	private final String dsName;

	private final StackTraceElement[] stack;

	private final long startTime;

	private final long endTime;

	public JDBCNotificationInfo(String sql, String eventType, String dsName, StackTraceElement[] stack,
			long startTime, long endTime) {
		this.sql = sql;
		this.eventType = eventType;
		this.dsName = dsName;
		this.stack = stack;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getSQL() {
		return sql;
	}

	public String getEventType() {
		return eventType;
	}

	public String getDSName() {
		return dsName;
	}

	public StackTraceElement[] getStack() {
		return stack;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	@Override
	public String toString() {
		return eventType + "[" + dsName + "] " + sql + " " + (endTime - startTime) + "ms"
				+ (stack == null ? "" : " " + Arrays.toString(stack));
	}
}
