/*
 * Stand-in for the application server: the JSR-77 J2EEServer MBean,
 * j2ee:j2eeType=J2EEServer,name=<server>, with its state and the files of logs/.
 */
package com.fensalor.standin;

import com.fensalor.server.Config;

final class J2EEServer {

	/** JSR-77 StateManageable.RUNNING */
	private static final Integer RUNNING = 1;

	private J2EEServer() {
	}

	static void register() {
		ServiceMBean mbean = new ServiceMBean("com.fensalor.server.J2EEServer");
		mbean.readOnly("State", RUNNING);
		mbean.op("getLogFiles", p -> logFiles());
		mbean.op("fetchLogFiles", p -> logFiles());
		StandIn.register("j2ee:j2eeType=J2EEServer,name=" + Config.getServerName(), mbean);
	}

	/** The files under logs/, relative to it. */
	private static String[] logFiles() throws Exception {
		return DomainFiles.files(DomainFiles.dir("logs")).toArray(new String[0]);
	}
}
