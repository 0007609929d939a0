/*
 * Builds an OsConfig snapshot of the operating system seen by a JVM, reading through the local
 * platform MBean server or through the connection of the inherited jmxFactory. An
 * OperatingSystemMXBean proxy supplies arch, processor count, name and version. ProcessCpuTime,
 * ProcessCpuLoad and SystemCpuLoad are read as raw attributes, which the java.lang.management
 * interface does not declare. The host name always comes from the machine running this code, even
 * when the figures are remote.
 */
package com.fensalor.aasadmin.core.os.impl;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanConst;
import com.fensalor.aasadmin.core.jvm.jmx.exception.JMXException;
import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.os.OSManagerService;
import com.fensalor.aasadmin.core.os.exception.OSMessageConstant;
import com.fensalor.aasadmin.core.os.exception.OSServiceException;
import com.fensalor.aasadmin.core.os.model.OsConfig;
import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.net.InetAddress;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OSManagerServiceImpl extends AbstractJMXBasedService implements
		OSManagerService {
	/**
	 * Per instance, replaced on every call.
	 */
	private OperatingSystemMXBean rmxb;
	private final static Logger LOGGER = LoggerFactory
			.getLogger(OSManagerServiceImpl.class);

	/**
	 * Without a JMX factory, the local platform MBean server is used. Otherwise the values come
	 * from the remote connection.
	 */
	public OsConfig getOSConfig() throws PlatformRuntimeException {
		InetAddress addr = null;
		// -1.0 marks a load that was not read, so it stays distinct from a real 0.0 load. CPU time
		// falls back to 0.
		double jvmCpuload = -1.0;
		double jvmSystemCpuLoad = -1.0;
		long jvmCpuTime = 0L;
		try {
			if (jmxFactory==null) {
				MBeanServer server = ManagementFactory.getPlatformMBeanServer();
				rmxb = ManagementFactory.newPlatformMXBeanProxy(server,
						"java.lang:type=OperatingSystem",
						OperatingSystemMXBean.class);
				ObjectName mb;
				try {
					mb = new ObjectName("java.lang:type=OperatingSystem");
					// The three attributes are read in order inside one try, so the first failure
					// skips the rest: if ProcessCpuTime cannot be read, both loads stay at -1.0
					// and the time stays 0.
					jvmCpuTime = (Long) server.getAttribute(mb,
							"ProcessCpuTime");
					jvmCpuload = (Double) server
							.getAttribute(mb, "ProcessCpuLoad");
					jvmSystemCpuLoad = (Double) server.getAttribute(mb,
							"SystemCpuLoad");
				} catch (Throwable e) {
					// attributes unavailable: keep the default values
				}
			} else {
				rmxb = ManagementFactory.newPlatformMXBeanProxy(
						jmxFactory.getConnection(),
						"java.lang:type=OperatingSystem",
						OperatingSystemMXBean.class);

				ObjectName mb;
				try {
					mb = new ObjectName("java.lang:type=OperatingSystem");
					// Same order and fallback as the local branch, but each attribute goes over
					// the JMX connection.
					jvmCpuTime = (Long) jmxFactory.getConnection()
							.getAttribute(mb, "ProcessCpuTime");
					jvmCpuload = (Double) jmxFactory.getConnection()
							.getAttribute(mb, "ProcessCpuLoad");
					jvmSystemCpuLoad = (Double) jmxFactory.getConnection()
							.getAttribute(mb, "SystemCpuLoad");
				} catch (Throwable e) {
					// attributes unavailable: keep the default values
				}
			}
			// An unresolvable local host throws UnknownHostException, an IOException, so it is
			// reported as a JMX connection error.
			addr = InetAddress.getLocalHost();
			OsConfig config = new OsConfig();
			config.setArch(rmxb.getArch());
			config.setAvailableProcessors(rmxb.getAvailableProcessors());
			config.setHostName(addr.getHostName());
			config.setName(rmxb.getName());
			config.setVersion(rmxb.getVersion());
			config.setProcessCpuTime(jvmCpuTime);
			config.setJvmCpuload(jvmCpuload);
			config.setSysCpuload(jvmSystemCpuLoad);
			return config;
		} catch (IOException e) {
			LOGGER.error("jmx conction error or can not find MXBean !");
			// IOException from building the proxy, reading the proxy values or resolving the host
			// is wrapped as JMXException.
			throw new JMXException(MBeanConst.MBEAN_CONNECTION_ERROR, e);
		} catch (Exception e) {
			LOGGER.error("getOSConfig error !");
			// Any other exception while building the snapshot is wrapped as OSServiceException, so
			// no partial config is returned.
			throw new OSServiceException(
					OSMessageConstant.GET_OSCONFIG_ERROR, e);
		}
	}

}
