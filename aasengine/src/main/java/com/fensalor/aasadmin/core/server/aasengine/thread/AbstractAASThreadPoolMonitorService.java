/*
 * Reads one pool's attributes from its JMX MBean into a SingleThreadPoolStatistics object, for use
 * by both the single-pool and the multi-pool monitor services. The object name is built from the
 * same prefix literal as in AASThreadPoolServiceImpl, so both address the same MBean for a given
 * pool.
 */
package com.fensalor.aasadmin.core.server.aasengine.thread;

import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.thread.SingleThreadPoolStatistics;

import org.apache.commons.lang.StringUtils;

public class AbstractAASThreadPoolMonitorService extends
		AbstractJMXBasedService {

	protected SingleThreadPoolStatistics getSingleThreadPoolStatistics(String poolName) {
		if (StringUtils.isBlank(poolName)) {
			throw new IllegalArgumentException("param invalid, blank string not allowed!");
		}
		String objectName = "fensalor:service=ThreadPool,name=" + poolName;
		return (SingleThreadPoolStatistics) MBeanInvokeUtils.getMBeanAttributes(jmxFactory.getConnection(),
				objectName, SingleThreadPoolStatistics.class);
	}
}
