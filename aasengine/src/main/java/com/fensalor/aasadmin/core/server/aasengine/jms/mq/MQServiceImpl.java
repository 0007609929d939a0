/*
 * Reads, updates and runs operations on the single MQService MBean named AMQServer over the JMX
 * connection from jmxFactory, mapping its attributes to and from JMSServiceConfig.
 */
package com.fensalor.aasadmin.core.server.aasengine.jms.mq;

import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.aasengine.jms.AbstractJmsService;
import com.fensalor.aasadmin.core.server.config.model.JMSServiceConfig;

/**
 * AMQJmsService实现.
 * 
 */
public class MQServiceImpl extends AbstractJmsService {

	
    private static final String MQ_SERVICE_OBJECT_NAME = "com.fensalor.mq:root=mxbeans,type=MQService,name=AMQServer";
	
	@Override
	public JMSServiceConfig getJmsService() {
		// Attributes are read by a fixed ObjectName string rather than by a search, so only that
		// one MBean is consulted.
		return (JMSServiceConfig) MBeanInvokeUtils.getMBeanAttributes( jmxFactory.getConnection(),
                                                     MQ_SERVICE_OBJECT_NAME, 
                                                     JMSServiceConfig.class);
	}
	
	@Override
	public void updateJmsService(JMSServiceConfig config) {
		MBeanInvokeUtils.updateMBeanAttributes( jmxFactory.getConnection(),
                                                 MQ_SERVICE_OBJECT_NAME, 
                                                 config);
    }

	/**
	 * 启动/停止 jms
	 * @param operationName 操作名称
	 */
	@Override
	protected void handlerJmsService(String operationName) {
		// The named operation, such as start or stop, runs with no arguments. Unlike handler in
		// the resource services, this method does not wrap failures.
		MBeanInvokeUtils.invoke(jmxFactory.getConnection(), 
									MQ_SERVICE_OBJECT_NAME, 
									operationName,
									new Object[0]);
	}

}
