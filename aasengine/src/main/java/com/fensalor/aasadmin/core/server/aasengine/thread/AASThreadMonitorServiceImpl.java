/*
 * Reads JVM thread figures and acts on long-running threads over the JMX connection supplied by
 * the base class. getMonitorData maps the platform Threading MBean's attributes onto a
 * ThreadStatistics object, while the other two methods call operations on the StuckTracerService
 * MBean to list such threads and to stop one by id.
 */
package com.fensalor.aasadmin.core.server.aasengine.thread;

import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.thread.ThreadStatistics;
import com.fensalor.aasadmin.tools.common.monitor.MonitorDataService;

import java.util.List;
import java.util.Map;

public class AASThreadMonitorServiceImpl extends
		AbstractJMXBasedService implements MonitorDataService{

	@Override
	public ThreadStatistics getMonitorData() {
		return (ThreadStatistics) MBeanInvokeUtils.getMBeanAttributes(jmxFactory.getConnection(), "java.lang:type=Threading", 
				ThreadStatistics.class);
	}

	@SuppressWarnings("unchecked")
	public List<Map<String, String>> listHungThread() {
		return (List<Map<String, String>>)MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
				"fensalor:name=com.fensalor.util.StuckTracerService,j2eeType=Service", 
				"findLongThreads", new Object[0], new String[0]);
	}
	
	public void stopHungThread(Long id) {
		// The signature names java.lang.Long, so the operation is matched against a boxed Long
		// parameter rather than a primitive long.
		MBeanInvokeUtils.invoke(jmxFactory.getConnection(), 
				"fensalor:name=com.fensalor.util.StuckTracerService,j2eeType=Service",
				"stopLongThread", new Object[]{id}, new String[]{Long.class.getName()});
	}
}
