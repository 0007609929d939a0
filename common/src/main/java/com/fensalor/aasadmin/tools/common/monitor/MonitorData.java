package com.fensalor.aasadmin.tools.common.monitor;

import java.io.Serializable;

/**
 * <h1>监控数据模型基类</h1>
 * <p>
 * The time (epoch ms) is stamped when the sample is created, since most producers never set it.
 */
public abstract class MonitorData implements Serializable {

	private static final long serialVersionUID = 1L;

	private long time = System.currentTimeMillis();

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
