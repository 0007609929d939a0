/*
 * Gives subclasses JMX helpers that register, unregister or reconfigure a service through the
 * ServiceManager MBean. registerService and unregisterService each follow their change with a
 * saveConfig call. modifyService picks between them from the started flag and whether the target
 * MBean is already registered, then pushes attributes and restarts.
 */
package com.fensalor.aasadmin.core.server.aasengine.config;

import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;

import javax.management.MBeanServerConnection;

/**
 * 基于AbstractJMXBasedService提供共通的具体服务实现
 * aas子类实现可直接继承此类
 */
public abstract class AbstractConfigService extends AbstractJMXBasedService {
	
	/**
	 * Object name of the MBean that receives the createService, unregisterService and saveConfig
	 * operations; both helper paths target it.
	 */
	private final static String DEFAULT_SERVICE_NAME = 
			"DefaultDomain:type=ServiceManager";

	/**
	 * 注册以objectName标识，参数objectName为其他服务的绝对对象名
	 * @param conn
	 * @param params
	 */
	protected final void registerService(MBeanServerConnection conn, Object[] params) {
		/* createService operation invoke,
		 * then saveConfig operation invoke */
		MBeanInvokeUtils.invoke(conn, DEFAULT_SERVICE_NAME, 
				"createService", params);
		// saveConfig comes after createService so that the registration just made is the state
		// that gets saved.
		MBeanInvokeUtils.invoke(conn, DEFAULT_SERVICE_NAME, 
				"saveConfig", new Object[0]);
	}
	
	/**
	 * 卸载以objectName标识的已注册服务
	 * @param conn
	 * @param objectName
	 */
	protected final void unregisterService(MBeanServerConnection conn, String objectName) {
		// The name string is wrapped with buildObjectName and passed as the only unregisterService
		// argument; saveConfig then saves the removal.
		Object[] params = new Object[]{MBeanInvokeUtils.buildObjectName(objectName)};
		MBeanInvokeUtils.invoke(conn, DEFAULT_SERVICE_NAME, 
				"unregisterService", params);
		MBeanInvokeUtils.invoke(conn, DEFAULT_SERVICE_NAME, 
				"saveConfig", new Object[0]);
	}
	
	/**
	 * 修改服务模型<code>dependentModel</code>所依赖的服务
	 * (属性为服务的属性，方法为所有服务都支持的restart方法来进行修改)
	 * @param dependentModel 服务模型
	 * @param serviceObjectName 服务的绝对对象名
	 * @param dependentServiceObjectName 服务所依赖的设施的绝对对象名
	 * @param started 服务的启动状态
	 */
	protected final void modifyService(
			Object dependentModel, String serviceObjectName, String dependentServiceObjectName, boolean started) {
		MBeanServerConnection conn = jmxFactory.getConnection();
		
		// Registration is checked once. With started=true and registered=false, the service is
		// registered first. With started=false and registered=true, it is unregistered. With
		// started=false and registered=false, nothing happens.
		boolean registered = MBeanInvokeUtils.isRegistered(conn, serviceObjectName);
		if (started) {
			
			if (!registered) {
				// createService receives the dependency's name as a plain string and the service's
				// own name as a built object name, in that order.
				Object[] params = new Object[]{dependentServiceObjectName, MBeanInvokeUtils.buildObjectName(serviceObjectName)};
				registerService(conn, params);
			}
			
			// Attributes are written only once the MBean exists, and before restart, so the
			// restart runs with the updated values.
			MBeanInvokeUtils.updateMBeanAttributes(conn, serviceObjectName, dependentModel);
			
			/* restart operation invoke */
			MBeanInvokeUtils.invoke(conn, serviceObjectName, "restart", new Object[0], new String[0]);
		}else {
			if (registered) {
				unregisterService(conn, serviceObjectName);
			}
		}
	}
	
}
