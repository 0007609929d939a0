/*
 * Wraps one count of deployed applications as monitoring data: the constructor stores it in the
 * monitors map under the global_app_count key, and getCount reads it back.
 */
package com.fensalor.aasadmin.core.app.model;

import com.fensalor.aasadmin.tools.common.monitor.MonitorData;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 
 * <pre>
 *    获取所有部署的web应用数量；
 * </pre>
 * 
 */
public class AppCountStatistics extends MonitorData {
	/**
	 * key标识是global_app_count
	 */
	public final String GLOBAB_APP_KEY = "global_app_count";

	/**
	 * key:global_app_count
	 */
	public final Map<String, Integer> monitors = new HashMap<String, Integer>();

	public AppCountStatistics(int appSize) {
		monitors.put(GLOBAB_APP_KEY, appSize);
	}

	/**
	 * 获取部署的应用数量
	 * 
	 * @return int 应用数量
	 */
	public int getCount() {
		// The key is present from construction, but the map is public and mutable, so if the entry
		// is removed, get returns null and unboxing throws NullPointerException.
		return monitors.get(GLOBAB_APP_KEY);
	}
}
