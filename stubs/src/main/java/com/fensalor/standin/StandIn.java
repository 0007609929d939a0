/*
 * Stand-in for the application server: sets up the domain folder, registers the server's MBeans in
 * the platform MBeanServer and runs the embedded Tomcat that the web applications live in.
 * Settings: com.fensalor.domain.home (domain folder), aas.port (HTTP port, 0 picks a free one).
 */
package com.fensalor.standin;

import java.io.File;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.catalina.LifecycleException;
import org.apache.catalina.startup.Tomcat;

import com.fensalor.server.Config;

public final class StandIn {

	private static Tomcat tomcat;

	private StandIn() {
	}

	/**
	 * The domain folder, with config/, logs/, store/ and backup/.
	 */
	public static File home() {
		return new File(System.getProperty("com.fensalor.domain.home", "domain")).getAbsoluteFile();
	}

	public static Tomcat tomcat() {
		return tomcat;
	}

	/**
	 * Starts the server once: the domain folder, Tomcat, then the MBeans.
	 */
	public static synchronized void start() throws Exception {
		if (tomcat != null) {
			return;
		}
		File home = home();
		System.setProperty("com.fensalor.domain.home", home.getPath());
		for (String dir : new String[] { "config", "logs", "store", "backup" }) {
			new File(home, dir).mkdirs();
		}
		tomcat = startTomcat(home);
		AdminService.register();
		ServiceManager.register();
		ServerConfig.register();
		ThreadPools.register();
		StuckTracer.register();
		ClassLoaderViewer.register();
		Jms.register();
		Deployer.register();
		Settings.register();
		Users.register();
		DataSources.register();
		JndiResources.register();
	}

	private static Tomcat startTomcat(File home) throws LifecycleException {
		Tomcat t = new Tomcat();
		t.setBaseDir(new File(home, "store/tomcat").getPath());
		t.setPort(Integer.getInteger("aas.port", 6888));
		t.getConnector();
		t.getHost();
		t.start();
		return t;
	}

	/**
	 * The HTTP port Tomcat listens on.
	 */
	public static int port() {
		return tomcat.getConnector().getLocalPort();
	}

	public static ObjectName name(String name) {
		try {
			return new ObjectName(name);
		} catch (Exception e) {
			throw new IllegalArgumentException(name, e);
		}
	}

	/**
	 * Registers an MBean, replacing one already registered under that name.
	 */
	public static <T> T register(String name, T mbean) {
		try {
			MBeanServer server = Config.getMBeanServer();
			ObjectName objectName = name(name);
			if (server.isRegistered(objectName)) {
				server.unregisterMBean(objectName);
			}
			server.registerMBean(mbean, objectName);
			return mbean;
		} catch (Exception e) {
			throw new IllegalStateException(name, e);
		}
	}

	public static void unregister(String name) {
		try {
			MBeanServer server = Config.getMBeanServer();
			if (server.isRegistered(name(name))) {
				server.unregisterMBean(name(name));
			}
		} catch (Exception e) {
			throw new IllegalStateException(name, e);
		}
	}
}
