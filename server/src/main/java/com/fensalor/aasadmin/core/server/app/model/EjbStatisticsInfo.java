/*
 * Holds three EJB counters, committed, created and removed, each tagged with its MBean attribute
 * name. The setters replace a counter and the increase methods add to it, so figures from several
 * items can be summed into one object.
 */
package com.fensalor.aasadmin.core.server.app.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

/**
 * <pre>
 *  EjbStatisticsInfo类，定义了EJB统计信息模型对象，继承于J2eeStatisticsInfo类
 * </pre>
 *
 */
public class EjbStatisticsInfo extends J2eeStatisticsInfo {
	
	/**
	 * EJB对象实例的提交次数
	 */
	@MBeanAttribute("CommittedCount")
	private long committedCount;
	
	/**
	 * EJB对象实例的创建次数
	 */
	@MBeanAttribute("CreateCount")
	private long createCount;
	
	/**
	 * EJB对象实例的移除次数
	 */
	@MBeanAttribute("RemoveCount")
	private long removeCount;
	
	public long getCommittedCount() {
		return committedCount;
	}

	public void setCommittedCount(long committedCount) {
		this.committedCount = committedCount;
	}

	public long getCreateCount() {
		return createCount;
	}

	public void setCreateCount(long createCount) {
		this.createCount = createCount;
	}

	public long getRemoveCount() {
		return removeCount;
	}

	public void setRemoveCount(long removeCount) {
		this.removeCount = removeCount;
	}
	
	/**
	 * Adds the delta to the running total, e.g. committedCount 5 then increaseCommittedCount(3)
	 * gives 8; negative deltas subtract and sums past Long.MAX_VALUE wrap.
	 */
	public void increaseCommittedCount(long committedCount) {
		this.committedCount += committedCount;
	}
	
	public void increaseCreateCount(long createCount) {
		this.createCount += createCount;
	}
	
	public void increaseRemoveCount(long removeCount) {
		this.removeCount += removeCount;
	}
}
