/*
 * Gives JMS resource services a shared existence check: it asks the JMX connection from jmxFactory
 * for MBean names that match a pattern built from a resource subtype and name.
 */
package com.fensalor.aasadmin.core.server.aasengine.jms.mq;

import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.aasengine.jndi.AbstractJNDINameAwareServiceImpl;
import com.fensalor.aasadmin.core.server.jms.JmsConstant;

import java.util.Set;

import javax.management.ObjectName;

public abstract class AbstractASSMqJmsService extends AbstractJNDINameAwareServiceImpl {

	/**
	 * 判断资源是否存在
	 * @param resourceName 资源名称
	 * @param subType 资源类型
	 * @return true: 资源存在， false、资源不存在
	 */
	protected boolean isResouceExist(String resourceName,String subType){
		// The pattern from JmsConstant can match several MBeans. Any match counts as present, and
		// an empty set counts as absent.
		Set<ObjectName> objectNames  = MBeanInvokeUtils.searchObjectNames(jmxFactory.getConnection(), JmsConstant.getServiceObject(subType, resourceName));
		return objectNames.size()>0;
	}
}
