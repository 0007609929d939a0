/*
 * Returns HTTP connection monitoring data by reading the Web service MBean's attributes into an
 * HttpConnection over the factory's connection. That object name is the same one whose attributes
 * the web settings service reads and writes.
 */
package com.fensalor.aasadmin.core.server.aasengine.http;

import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.http.HttpConnection;
import com.fensalor.aasadmin.tools.common.monitor.MonitorDataService;

/**
 * @Title: 获取Connection监控数据
 *
 */
public class HttpConnectionServiceImpl extends AbstractJMXBasedService implements MonitorDataService {

	private static final String FENSALOR_SERVICE_NAME = "fensalor:name=Web,j2eeType=Service";

	@Override
	public HttpConnection getMonitorData() {
		return (HttpConnection) MBeanInvokeUtils.getMBeanAttributes(jmxFactory.getConnection(), FENSALOR_SERVICE_NAME, HttpConnection.class);
	}

}
