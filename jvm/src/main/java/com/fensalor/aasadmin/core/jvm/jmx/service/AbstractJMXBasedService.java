/*
 * Base for services that reach MBeans through a JMXFactory set by setter; jmxFactory is null until
 * setJmxFactory is called.
 */
package com.fensalor.aasadmin.core.jvm.jmx.service;

import com.fensalor.aasadmin.core.jvm.jmx.JMXFactory;

/**
 * <h1>基于JMX的服务基类</h1>
 */
public abstract class AbstractJMXBasedService {

	protected JMXFactory jmxFactory;

	public JMXFactory getJmxFactory() {
		return jmxFactory;
	}

	public void setJmxFactory(JMXFactory jmxFactory) {
		this.jmxFactory = jmxFactory;
	}
}
