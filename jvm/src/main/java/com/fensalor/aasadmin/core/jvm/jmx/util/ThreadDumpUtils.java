/*
 * Writes the thread dump text from VMMonitorServiceImpl.dumpAllThreads to a local file, passing
 * the given connection into a fresh service through an anonymous JMXFactory.
 */
package com.fensalor.aasadmin.core.jvm.jmx.util;

import com.fensalor.aasadmin.core.jvm.impl.VMMonitorServiceImpl;
import com.fensalor.aasadmin.core.jvm.jmx.JMXFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.management.MBeanServerConnection;

/**
 * <h1>线程转储工具类</h1>
 * <p>
 * The dump of the JVM behind the connection is written on this host.
 */
public final class ThreadDumpUtils {

	private ThreadDumpUtils() {
	}

	public static void dumpThread(String outputFile, final MBeanServerConnection conn) throws IOException {
		VMMonitorServiceImpl service = new VMMonitorServiceImpl();
		service.setFacory(new JMXFactory() {
			public MBeanServerConnection getConnection() {
				return conn;
			}

			public String getHost() {
				return null;
			}

			public int getPort() {
				return 0;
			}
		});
		// The text is written as UTF-8; Files.write creates the file or truncates an existing one,
		// and I/O failures reach the caller as IOException.
		Files.write(new File(outputFile).toPath(), service.dumpAllThreads().getBytes(StandardCharsets.UTF_8));
	}
}
