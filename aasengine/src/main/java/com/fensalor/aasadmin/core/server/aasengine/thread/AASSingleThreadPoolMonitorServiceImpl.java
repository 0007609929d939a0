/*
 * Returns statistics for the one thread pool named by the poolName property, which must be set to
 * a non-blank value before getMonitorData, since the inherited lookup rejects null or blank names
 * with IllegalArgumentException.
 */
package com.fensalor.aasadmin.core.server.aasengine.thread;

import com.fensalor.aasadmin.core.server.thread.SingleThreadPoolStatistics;
import com.fensalor.aasadmin.tools.common.monitor.MonitorDataService;

public class AASSingleThreadPoolMonitorServiceImpl extends
		AbstractAASThreadPoolMonitorService implements MonitorDataService {

	private String poolName;
	
	@Override
	public SingleThreadPoolStatistics getMonitorData() {
		return getSingleThreadPoolStatistics(poolName);
	}

	/**
	 * @return the poolName
	 */
	public String getPoolName() {
		return poolName;
	}

	/**
	 * @param poolName the poolName to set
	 */
	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}
	
	

}
