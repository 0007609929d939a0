/*
 * Holds six long session figures for one HTTP session count result. It carries no MBean attribute
 * tags and no increase methods, so each value is written only through its setter and reads 0 until
 * then.
 */
package com.fensalor.aasadmin.core.server.app.model;

/**
 * <pre>
 *  HttpSessionCountInfo类，定义了Http Session统计信息模型对象
 * </pre>
 *
 */
public class HttpSessionCountInfo {
	
	// 会话当前数量
	private long sessionCount;
	
	// 会话最多数量
	private long highWaterMark;
	
	// 会话最少数量
	private long lowWaterMark;
	
	// 创建会话数量
	private long sessionCreateCount;
	
	// 失效会话数量
	private long sessionInvalidateCount;
	
	// 访问会话数量
	private long sessionAccessCount;
	
	public long getSessionCount() {
		return sessionCount;
	}

	public void setSessionCount(long sessionCount) {
		this.sessionCount = sessionCount;
	}

	public long getHighWaterMark() {
		return highWaterMark;
	}

	/**
	 * Stored as given; nothing checks that lowWaterMark ≤ sessionCount ≤ highWaterMark, so callers
	 * must supply consistent values.
	 */
	public void setHighWaterMark(long highWaterMark) {
		this.highWaterMark = highWaterMark;
	}

	public long getLowWaterMark() {
		return lowWaterMark;
	}

	public void setLowWaterMark(long lowWaterMark) {
		this.lowWaterMark = lowWaterMark;
	}

	public long getSessionCreateCount() {
		return sessionCreateCount;
	}

	/**
	 * Create and invalidate counts are independent fields; sessionCount is not derived from them,
	 * so changing one does not update the others.
	 */
	public void setSessionCreateCount(long sessionCreateCount) {
		this.sessionCreateCount = sessionCreateCount;
	}

	public long getSessionInvalidateCount() {
		return sessionInvalidateCount;
	}

	public void setSessionInvalidateCount(long sessionInvalidateCount) {
		this.sessionInvalidateCount = sessionInvalidateCount;
	}

	public long getSessionAccessCount() {
		return sessionAccessCount;
	}

	public void setSessionAccessCount(long sessionAccessCount) {
		this.sessionAccessCount = sessionAccessCount;
	}
}
