/*
 * Supplies MQ resource services with two JMX helpers: one runs a no-argument operation on a
 * resource MBean and wraps any failure, and the other asks a manager MBean to remove a resource.
 */
package com.fensalor.aasadmin.core.server.aasengine.jms.mq;

import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.aasengine.jms.AbstractResourceService;
import com.fensalor.aasadmin.core.server.jms.JmsOperationException;
import com.fensalor.mq.config.resource.ResourceConfig;

import javax.management.ObjectName;

/**
 * JMS资源信息对外接口.
 *
 */
public abstract class AbstractMQResourceService extends AbstractResourceService{
	
	@Override
	protected Object handler(ObjectName objectName,
			String operationName) {
		try {
			//当前使用mq自带的通用MBean接口处理服务流程. 
			return MBeanInvokeUtils.invoke(jmxFactory.getConnection(), objectName, operationName, new Object[0]);
		} catch (Exception e) {
			// Any failure, checked or not, becomes a JmsOperationException naming the operation
			// and the MBean, so callers handle a single exception type.
			throw new JmsOperationException( operationName+ " objectName[" +objectName.toString()+"] error.", e);
		} 
	}

	protected Object removeResource(String objName,Object resource){
		// The signature names ResourceConfig, the declared parameter type, so the MBean server
		// matches the manager's removeResource operation when a subclass config is passed.
		return  MBeanInvokeUtils.invoke(jmxFactory.getConnection(), objName, "removeResource", new Object[] {resource}, new String[]{ResourceConfig.class.getName()});
	}
}
