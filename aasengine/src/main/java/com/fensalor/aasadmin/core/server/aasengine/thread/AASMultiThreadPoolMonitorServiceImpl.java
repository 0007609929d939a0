/*
 * Collects a time-stamped snapshot of statistics for every thread pool that the injected
 * ThreadPoolService lists, keyed by pool name, reading each pool through the inherited JMX lookup.
 * The pool service must be set before getMonitorData is called, or the first line throws a
 * NullPointerException.
 */
package com.fensalor.aasadmin.core.server.aasengine.thread;

import com.fensalor.aasadmin.core.server.thread.MultiThreadPoolStatistics;
import com.fensalor.aasadmin.core.server.thread.SingleThreadPoolStatistics;
import com.fensalor.aasadmin.core.server.thread.ThreadPoolService;
import com.fensalor.aasadmin.tools.common.monitor.MonitorDataService;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AASMultiThreadPoolMonitorServiceImpl extends AbstractAASThreadPoolMonitorService implements
		MonitorDataService {
	
	private ThreadPoolService poolService;
	
	@SuppressWarnings("unchecked")
	@Override
	public MultiThreadPoolStatistics getMonitorData() {
		List<String> pools = poolService.listAllThreadPools();
		MultiThreadPoolStatistics result = new MultiThreadPoolStatistics();
		HashMap<String,SingleThreadPoolStatistics> data = new HashMap<String, SingleThreadPoolStatistics>();
		// One timestamp, taken before any pool is read, stamps the whole snapshot.
		long time = Calendar.getInstance().getTimeInMillis();
		result.setTime(time);
		// If the list holds a name twice, the later read replaces the earlier entry.
		for (String poolName : pools) {
			data.put(poolName, getSingleThreadPoolStatistics(poolName));
		}
		result.setData(data);
		return result;
	}

	/**
	 * @return the poolService
	 */
	public ThreadPoolService getPoolService() {
		return poolService;
	}

	/**
	 * @param poolService the poolService to set
	 */
	public void setPoolService(ThreadPoolService poolService) {
		this.poolService = poolService;
	}

}
