/*
 * Lists, reads, updates, starts, stops and restarts the server's thread pools by addressing each
 * pool's MBean over the JMX connection from the base class. Each single-pool method builds the
 * object name by appending the pool name to the shared prefix. Blank names are rejected before any
 * remote call is made, and the lifecycle operations are invoked with no arguments.
 */
package com.fensalor.aasadmin.core.server.aasengine.thread;

import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.thread.ThreadPoolInfo;
import com.fensalor.aasadmin.core.server.thread.ThreadPoolService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.management.ObjectName;

import org.apache.commons.lang.StringUtils;

public class AASThreadPoolServiceImpl extends AbstractJMXBasedService implements
		ThreadPoolService {
	
	/**
	 * The pool name is appended unquoted, so it must be a legal ObjectName value. For example,
	 * "Default" gives "fensalor:service=ThreadPool,name=Default".
	 */
	public static final String THREAD_POOL_SERVICE_OBJECT_NAME = "fensalor:service=ThreadPool,name=";

	@Override
	public ThreadPoolInfo getThreadPool(String poolName) {
		checkPoolName(poolName);
		String objectName = THREAD_POOL_SERVICE_OBJECT_NAME + poolName;
		ThreadPoolInfo result = (ThreadPoolInfo) MBeanInvokeUtils.getMBeanAttributes(
				jmxFactory.getConnection(), objectName,
				ThreadPoolInfo.class);
		// A null from the attribute read is passed through unchanged, so callers must check for
		// it.
		if (result == null) {
			return null;
		}
		// Stamps the result with the name the caller asked for, so it can later be handed to
		// updateThreadPool, which needs that name.
		result.setThreadPoolName(poolName);
		return result;
	}

	@Override
	public void updateThreadPool(ThreadPoolInfo poolConfig) {
		// Unlike checkPoolName, this also rejects a null config; the name inside the config
		// selects which MBean receives the attribute writes.
		if (poolConfig == null || StringUtils.isBlank(poolConfig.getThreadPoolName())) {
			throw new IllegalArgumentException("param invalid, null or empty poolname not allowed");
		}
		String objectName = THREAD_POOL_SERVICE_OBJECT_NAME + poolConfig.getThreadPoolName();
		MBeanInvokeUtils.updateMBeanAttributes(jmxFactory.getConnection(), objectName, poolConfig);
	}

	@Override
	public void startThreadPool(String poolName) {
		checkPoolName(poolName);
		String objectName = THREAD_POOL_SERVICE_OBJECT_NAME + poolName;
		MBeanInvokeUtils.invoke(jmxFactory.getConnection(), objectName, "start", new Object[0], new String[0]);
	}

	/**
	 * StringUtils.isBlank treats null, empty and whitespace-only strings alike, so all three
	 * throw.
	 */
	protected void checkPoolName(String poolName) {
		if (StringUtils.isBlank(poolName)) {
			throw new IllegalArgumentException("param invalid, blank string not allowed!");
		}
	}

	@Override
	public void stopThreadPool(String poolName) {
		checkPoolName(poolName);
		String objectName = THREAD_POOL_SERVICE_OBJECT_NAME + poolName;
		MBeanInvokeUtils.invoke(jmxFactory.getConnection(), objectName, "stop", new Object[0], new String[0]);
	}

	@Override
	public void restartThreadPool(String poolName) {
		checkPoolName(poolName);
		String objectName = THREAD_POOL_SERVICE_OBJECT_NAME + poolName;
		MBeanInvokeUtils.invoke(jmxFactory.getConnection(), objectName, "restart", new Object[0], new String[0]);
	}

	@Override
	public List<String> listAllThreadPools() {
		List<String> list = new ArrayList<String>();

		// The trailing wildcard matches any ObjectName in the domain whose keys include
		// service=ThreadPool, whatever other keys it has.
		String prefix = "fensalor:service=ThreadPool,*";
		Set<ObjectName> objectNames = MBeanInvokeUtils.searchObjectNames(jmxFactory.getConnection(), prefix);
		for (ObjectName objName : objectNames) {
			String name = objName.toString();
			// Keeps the text after the last '='. For example,
			// "fensalor:service=ThreadPool,name=Default" yields "Default".
			list.add(name.substring(name.lastIndexOf('=') + 1, name.length()));
		}
		return list;
	}
}
