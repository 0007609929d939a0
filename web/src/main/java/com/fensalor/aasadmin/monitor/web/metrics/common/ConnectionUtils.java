/*
 * Holds one shared instance that lazily looks up and caches the platform MBean server and this
 * machine's IP address, which the metric collectors use for JMX reads and for their host label.
 */
package com.fensalor.aasadmin.monitor.web.metrics.common;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.management.MBeanServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ConnectionUtils {

	private static final Logger logger = LoggerFactory.getLogger(ConnectionUtils.class);
	private static ConnectionUtils instance;
	private MBeanServer mbs;
	private String host;

	private ConnectionUtils() {
	}

	public static ConnectionUtils getInstance() {
		if (instance == null) {
			instance = new ConnectionUtils();
		}
		return instance;
	}

	public MBeanServer getMBeanServer() {
		if (null == mbs) {
			mbs = ManagementFactory.getPlatformMBeanServer();
		}
		return mbs;
	}

	public String getHost() {
		// If the lookup fails, host stays null, so this call returns null and the next call tries
		// the lookup again.
		if (null == host) {
			try {
				host = InetAddress.getLocalHost().getHostAddress();
			} catch (UnknownHostException e) {
				logger.error("未知异常无法获取本机ip地址");
				e.printStackTrace();
			}
		}
		return host;
	}
}
