/*
 * Holds a service count and a total service time for JSP statistics. Unlike ServletStatisticsInfo
 * these fields carry no MBean attribute tags, so values arrive only through the setters or the
 * increase methods.
 */
package com.fensalor.aasadmin.core.server.app.model;

/**
 * <pre>
 *  JspStatisticsInfo类，定义了Jsp统计信息模型对象，继承于J2eeStatisticsInfo类
 * </pre>
 *
 */
public class JspStatisticsInfo extends J2eeStatisticsInfo {

	/**
	 * Servlet 实例中的服务次数
	 */
	private long serviceCount;

	/**
	 * servlet 及其 JSP 实例中用户 requset 的总服务时间（毫秒）
	 */
	private long serviceTime;
	
	public long getServiceCount() {
		return serviceCount;
	}

	public void setServiceCount(long serviceCount) {
		this.serviceCount = serviceCount;
	}

	public long getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(long serviceTime) {
		this.serviceTime = serviceTime;
	}
	
	/**
	 * Adds to the running count, e.g. 10 then increaseCount(4) gives 14.
	 */
	public void increaseCount(long serviceCount){
		this.serviceCount += serviceCount;
	}

	public void increaseTime(long serviceTime){
		this.serviceTime +=  serviceTime;
	}
}
