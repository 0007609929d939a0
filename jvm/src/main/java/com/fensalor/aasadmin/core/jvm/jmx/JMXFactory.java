package com.fensalor.aasadmin.core.jvm.jmx;

import javax.management.MBeanServerConnection;

/**
 * <h1>JMX连接工厂</h1>
 * <p>
 * Failures surface as the unchecked JMXConnectionException.
 */
public interface JMXFactory {

	public MBeanServerConnection getConnection();

	public String getHost();

	public int getPort();
}
