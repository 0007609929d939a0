/*
 * Monitoring record that groups per-pool statistics under string keys; the map is stored by
 * reference and stays null until setData is called.
 */
package com.fensalor.aasadmin.core.server.thread;

import com.fensalor.aasadmin.tools.common.monitor.MonitorData;

import java.util.Map;

public class MultiThreadPoolStatistics extends MonitorData {
	private Map<String, SingleThreadPoolStatistics> data;

	public Map<String, SingleThreadPoolStatistics> getData() {
		return data;
	}

	public void setData(Map<String, SingleThreadPoolStatistics> data) {
		this.data = data;
	}

}
