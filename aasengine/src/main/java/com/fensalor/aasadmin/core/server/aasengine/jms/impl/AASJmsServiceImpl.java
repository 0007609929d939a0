/*
 * Reads, writes and drives the server's JMS service over JMX, with its configuration split across
 * two MBeans. The JMS service MBean holds the common attributes, and the message store provider
 * MBean holds StoreDirectory. start, stop and restart arrive from the base class as operation
 * names and are invoked on the JMS service MBean.
 */
package com.fensalor.aasadmin.core.server.aasengine.jms.impl;

import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.aasengine.jms.AbstractJmsService;
import com.fensalor.aasadmin.core.server.config.model.JMSServiceConfig;

import javax.management.MBeanServerConnection;

/**
 * Fensalor Application Server JMS Service<br/>
 * <b>功能：</b> 实现JMS Service相关操作
 */
public class AASJmsServiceImpl extends AbstractJmsService {
    /** JMS Message Provider ObjectName */
    private static final String JMS_MESSAGE_PROVIDER_OBJECT_NAME = "fensalor:name=JMSMessageStoreProvider,j2eeType=Service";
    /** JMS Service ObjectName */
    private static final String JMS_SERVICE_OBJECT_NAME = "fensalor:name=JMS,j2eeType=Service";

    @Override
    public JMSServiceConfig getJmsService() {
        MBeanServerConnection conn = jmxFactory.getConnection();
        // The common attributes are first mapped onto a new config. StoreDirectory is then read
        // separately and set on it, so the returned object combines values from both MBeans.
        JMSServiceConfig config = (JMSServiceConfig) MBeanInvokeUtils.getMBeanAttributes(conn,
                                                        AASJmsServiceImpl.JMS_SERVICE_OBJECT_NAME,
                                                        JMSServiceConfig.class
                                                  );
        // 补充Apusic Server应用特有的属性
        String storeDirectory = (String)MBeanInvokeUtils.getMBeanAttribute(
                                                conn,
                                                AASJmsServiceImpl.JMS_MESSAGE_PROVIDER_OBJECT_NAME,
                                                "StoreDirectory"
                                  );
        config.setStoreDirectory(storeDirectory);
        return config;
    }

    @Override
    public void updateJmsService(JMSServiceConfig config) {
        // The two writes are separate calls on one connection. If the StoreDirectory write fails,
        // the common attributes already written stay changed.
        MBeanServerConnection conn = jmxFactory.getConnection();
        // 更新Apusic Jms Service相关公共属性
        MBeanInvokeUtils.updateMBeanAttributes(conn, JMS_SERVICE_OBJECT_NAME, config);

        // 更新Apusic Server特定的 Jms Service属性
        MBeanInvokeUtils.updateMBeanAttribute(
                                conn, JMS_MESSAGE_PROVIDER_OBJECT_NAME,
                                "StoreDirectory",
                                config.getStoreDirectory()
            );
    }

    @Override
    protected void handlerJmsService(String operationName) {
        // No arguments are passed, so the MBean operation named here must take none.
        MBeanInvokeUtils.invoke(jmxFactory.getConnection(), JMS_SERVICE_OBJECT_NAME, operationName, new Object[]{});
    }
}
