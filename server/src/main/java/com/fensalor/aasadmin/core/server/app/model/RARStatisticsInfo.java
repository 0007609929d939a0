/*
 * Holds five long figures about a resource adapter's connections, each tagged with its MBean
 * attribute name: closed and created totals, currently available and currently used counts, and
 * the maximum. Unlike the EJB, servlet and JSP statistics models it has no increase methods, so a
 * value changes only by being replaced through its setter.
 */
package com.fensalor.aasadmin.core.server.app.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

/**
 * <pre>
 *  RARStatisticsInfo类，定义了JCA统计信息模型对象，继承于J2eeStatisticsInfo类
 * </pre>
 *
 */
public class RARStatisticsInfo extends J2eeStatisticsInfo {
	
	/**
	 * 关闭的连接数
	 */
	@MBeanAttribute("CloseCount")
	private long closeCount;
	
	/**
	 * 创建的连接数
	 */
	@MBeanAttribute("CreateCount")
	private long createCount;
	
	/**
	 * 当前可用连接数
	 */
	@MBeanAttribute("CurrentAvailableConnectionCount")
	private long currentAvailableConnectionCount;
	
	/**
	 * 当前已被应用程序或服务器使用的连接的数量
	 */
	@MBeanAttribute("CurrentConnectionCount")
	private long currentConnectionCount;
	
	/**
	 * 可创建的最大连接数
	 */
	@MBeanAttribute("MaxConnectionCount")
	private long maxConnectionCount;

	public long getCloseCount() {
		return closeCount;
	}

	public void setCloseCount(long closeCount) {
		this.closeCount = closeCount;
	}

	public long getCreateCount() {
		return createCount;
	}

	public void setCreateCount(long createCount) {
		this.createCount = createCount;
	}

	public long getCurrentAvailableConnectionCount() {
		return currentAvailableConnectionCount;
	}

	public void setCurrentAvailableConnectionCount(
			long currentAvailableConnectionCount) {
		this.currentAvailableConnectionCount = currentAvailableConnectionCount;
	}

	public long getCurrentConnectionCount() {
		return currentConnectionCount;
	}

	/**
	 * Stored as given; nothing ties currentConnectionCount or currentAvailableConnectionCount to
	 * maxConnectionCount, and unset values read 0.
	 */
	public void setCurrentConnectionCount(long currentConnectionCount) {
		this.currentConnectionCount = currentConnectionCount;
	}

	public long getMaxConnectionCount() {
		return maxConnectionCount;
	}

	public void setMaxConnectionCount(long maxConnectionCount) {
		this.maxConnectionCount = maxConnectionCount;
	}
}
