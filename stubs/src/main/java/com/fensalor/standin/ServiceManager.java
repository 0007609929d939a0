/*
 * Stand-in for the application server: DefaultDomain:type=ServiceManager, which creates optional
 * services on demand. A service class registered with factory() gets its own MBean; any other
 * class gets a plain generic service.
 */
package com.fensalor.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.management.ObjectName;

public final class ServiceManager {

	public static final String NAME = "DefaultDomain:type=ServiceManager";

	private static final Map<String, Supplier<ServiceMBean>> FACTORIES = new ConcurrentHashMap<String, Supplier<ServiceMBean>>();

	private ServiceManager() {
	}

	/**
	 * Declares how the MBean of a service class is made.
	 */
	public static void factory(String className, Supplier<ServiceMBean> factory) {
		FACTORIES.put(className, factory);
	}

	/**
	 * A new, running MBean of the service class.
	 */
	public static ServiceMBean create(String className) {
		Supplier<ServiceMBean> factory = FACTORIES.get(className);
		ServiceMBean mbean = factory == null ? new ServiceMBean(className) : factory.get();
		if (mbean.get("StateString") == null) {
			mbean.readOnly("StateString", ServiceMBean.RUNNING);
		}
		return mbean;
	}

	static void register() {
		ServiceMBean mbean = new ServiceMBean("com.fensalor.server.ServiceManager");
		mbean.op("createService", p -> {
			StandIn.register(p[1].toString(), create((String) p[0]));
			return null;
		});
		mbean.op("unregisterService", p -> {
			StandIn.unregister(p[0].toString());
			return null;
		});
		mbean.op("saveConfig", p -> null);
		StandIn.register(NAME, mbean);
	}
}
