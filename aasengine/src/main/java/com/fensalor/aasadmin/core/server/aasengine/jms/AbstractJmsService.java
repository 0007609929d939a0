package com.fensalor.aasadmin.core.server.aasengine.jms;

import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.server.config.model.JMSServiceConfig;
import com.fensalor.aasadmin.core.server.jms.JmsService;

/**
 * JMS Service 实现抽象基类<br/>
 * <b>功能：</b>屏蔽不同版本JMS服务相关MBean属性的差异<br/>
 * 将不同版本差异性提取变化，进而提供稳定、一致的JMS Service操作接口
 */
public abstract class AbstractJmsService extends AbstractJMXBasedService implements JmsService {

    /**
     * 获取JMS Service配置数据
     * 
     * @return JMS Service配置数据
     */
    public abstract JMSServiceConfig getJmsService();

    /**
     * 更新JMS Service配置数据
     * 
     * @param config JMS Service配置数据
     */
    public abstract void updateJmsService(JMSServiceConfig config);

    /**
     * 启动Jms Service
     */
    public void startJmsService() {
        // The strings start, stop and restart become MBean operation names in the subclasses,
        // so they must match the operations the JMS service MBean exposes.
        handlerJmsService("start");
    }

    /**
     * 停止Jms Service
     */
    public void stopJmsService() {
        handlerJmsService("stop");
    }

    /**
     * 重启Jms Service
     */
    public void restartJmsService() {
        handlerJmsService("restart");
    }

    /**
     * 处理JMS Service启动、停止和重启功能
     * 
     * @param operationName 启动、停止或重启Jms Service
     */
    protected abstract void handlerJmsService(String operationName);
}
