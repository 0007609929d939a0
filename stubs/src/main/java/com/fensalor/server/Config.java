/*
 * Stand-in for the application server: the host's static facade, as far as the console calls it.
 */
package com.fensalor.server;

import java.io.Serializable;
import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;

public final class Config {

	private Config() {
	}

	/**
	 * The platform MBeanServer, where the stand-in registers its MBeans.
	 */
	public static MBeanServer getMBeanServer() {
		return ManagementFactory.getPlatformMBeanServer();
	}

	/**
	 * Setting aas.server.name, default "server".
	 */
	public static String getServerName() {
		return System.getProperty("aas.server.name", "server");
	}

	/**
	 * There is no licence here: the info always says unlicensed.
	 */
	public static LInfo getLInfo() {
		return new LInfo();
	}

	public static class LInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		public String getLicensee() {
			return "unlicensed";
		}
	}
}
