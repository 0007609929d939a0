/*
 * Reads transaction statistics as attributes of the Transaction Service MBean over the inherited
 * JMX connection and returns them as a JTAStatistics object.
 */
package com.fensalor.aasadmin.core.server.aasengine.datasource;

import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.datasource.JTAStatistics;
import com.fensalor.aasadmin.tools.common.monitor.MonitorDataService;

/**
 * the implementation of JTAMonitorService
 */
public class JTAMonitorServiceImpl extends AbstractJMXBasedService implements MonitorDataService{
	
	/**
	 * A fixed object name, so only this one transaction service is read.
	 */
	private final static String TRANSACTION_SERVICE_OBJECT_NAME = "fensalor:name=Transaction,j2eeType=Service";

	@Override
	public JTAStatistics getMonitorData() {
		return (JTAStatistics) MBeanInvokeUtils.getMBeanAttributes(jmxFactory.getConnection(),
					TRANSACTION_SERVICE_OBJECT_NAME, JTAStatistics.class);
	}
}
