/*
 * Holds HTTP session statistics per application as monitoring data, in a map from a String key to
 * SessionModel entries that carry the name, current and maximum session counts.
 */
package com.fensalor.aasadmin.core.app.model;

import com.fensalor.aasadmin.tools.common.monitor.MonitorData;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 *    
 * <pre>
 *     应用程序Http会话统计信息
 * </pre>
 * 
 */
public class SessionStatistics extends MonitorData {
	/**
	 * The reference is final, but the map starts empty and callers add or change entries.
	 */
	public final Map<String, SessionModel> monitors;

	/**
	 * Non-static inner class, so each instance needs an enclosing SessionStatistics, created as
	 * stats.new SessionModel(...).
	 */
	public class SessionModel {
		// 应用程序名称
		private String appName;
		// 当前http会话数
		private long currentSessionCount;
		// 最大http会话数
		private long maxSessionCount;

		public SessionModel(String appName, long currentSessionCount, long maxSessionCount) {
			this.appName = appName;
			this.currentSessionCount = currentSessionCount;
			this.maxSessionCount = maxSessionCount;
		}

		public String getAppName() {
			return appName;
		}

		public void setAppName(String appName) {
			this.appName = appName;
		}

		public long getCurrentSessionCount() {
			return currentSessionCount;
		}

		public void setCurrentSessionCount(long currentSessionCount) {
			this.currentSessionCount = currentSessionCount;
		}

		public long getMaxSessionCount() {
			return maxSessionCount;
		}

		public void setMaxSessionCount(long maxSessionCount) {
			this.maxSessionCount = maxSessionCount;
		}

	}

	/**
	 * appSize only sets the HashMap's initial capacity, not a limit on entries; a negative value
	 * makes the HashMap constructor throw IllegalArgumentException.
	 */
	public SessionStatistics(int appSize) {
		monitors = new HashMap<String, SessionModel>(appSize);
	}
}
