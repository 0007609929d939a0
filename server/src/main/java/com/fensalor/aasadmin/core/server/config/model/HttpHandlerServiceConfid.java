/*
 * Holds the settings of one named thread pool as plain fields with getters and setters, and unlike
 * most sibling model classes it has no MBeanAttribute tags. Nothing ties the sizes together, so a
 * maximum below a minimum, a zero queue or an out-of-range priority is stored as given. Unset ints
 * read 0 and Strings read null.
 */
package com.fensalor.aasadmin.core.server.config.model;

public class HttpHandlerServiceConfid
{
	private String threadPoolName;
	private int waitingOvertime;
	private int queueSize;
	private int maxThreadSize;
	private int maxIdleThreadSize;
	private int minIdleThreadSize;
	private int threadPriority;
	/**
	 * This is a free-form String, and no set of allowed status values is fixed here.
	 */
	private String threadPoolServiceStatus;

	public String getThreadPoolName() {
		return threadPoolName;
	}

	public void setThreadPoolName(String threadPoolName) {
		this.threadPoolName = threadPoolName;
	}

	public int getWaitingOvertime() {
		return waitingOvertime;
	}

	public void setWaitingOvertime(int waitingOvertime) {
		this.waitingOvertime = waitingOvertime;
	}

	public int getQueueSize() {
		return queueSize;
	}

	public void setQueueSize(int queueSize) {
		this.queueSize = queueSize;
	}

	public int getMaxThreadSize() {
		return maxThreadSize;
	}

	public void setMaxThreadSize(int maxThreadSize) {
		this.maxThreadSize = maxThreadSize;
	}

	public int getMaxIdleThreadSize() {
		return maxIdleThreadSize;
	}

	public void setMaxIdleThreadSize(int maxIdleThreadSize) {
		this.maxIdleThreadSize = maxIdleThreadSize;
	}

	public int getMinIdleThreadSize() {
		return minIdleThreadSize;
	}

	public void setMinIdleThreadSize(int minIdleThreadSize) {
		this.minIdleThreadSize = minIdleThreadSize;
	}

	public int getThreadPriority() {
		return threadPriority;
	}

	public void setThreadPriority(int threadPriority) {
		this.threadPriority = threadPriority;
	}

	public String getThreadPoolServiceStatus() {
		return threadPoolServiceStatus;
	}

	public void setThreadPoolServiceStatus(String threadPoolServiceStatus) {
		this.threadPoolServiceStatus = threadPoolServiceStatus;
	}

}
