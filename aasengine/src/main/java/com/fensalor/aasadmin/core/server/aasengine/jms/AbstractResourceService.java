/*
 * Gives the JMS resource services shared helpers over the JMX connection held in jmxFactory. It
 * offers an existence test that searches MBean names, a no-argument MBean operation call that
 * turns any failure into JmsOperationException, and a name check that stops blank names before a
 * call reaches the server.
 */
package com.fensalor.aasadmin.core.server.aasengine.jms;

import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.aasengine.jndi.AbstractJNDINameAwareServiceImpl;
import com.fensalor.aasadmin.core.server.jms.JmsConstant;
import com.fensalor.aasadmin.core.server.jms.JmsOperationException;

import java.util.Set;

import javax.management.ObjectName;

import org.apache.commons.lang.StringUtils;

/**
 * JMS资源配置基类<br/>
 * 
 */
public abstract class AbstractResourceService extends AbstractJNDINameAwareServiceImpl {
    /** jms 资源属性名 */
    protected static final String KEY_NAME = "name";

    /**
     * 判断JMS配置资源是否存在
     * 
     * @param name 资源名
     * @param serviceType 资源类型，JMSQueue、JMSTopic和JMSResource
     * 
     * @return true存在；false不存在
     */
    protected boolean isResouceExist(String name, String serviceType) {
        // The search pattern comes from JmsConstant for the given type and name, so the answer
        // depends only on whether the server has a matching MBean registered right now.
        Set<ObjectName> objectNames = MBeanInvokeUtils.searchObjectNames(
                                            this.jmxFactory.getConnection(),
                                            JmsConstant.getServiceObject(serviceType, name)
                                      );
        // One or several matches both give true, and an empty result set gives false.
        return (objectNames.size() > 0);
    }

    /**
     * 处理JMS资源MBean操作并返回执行结果
     * 
     * @param objectName 资源MBean
     * @param operationName 执行操作
     * @return JMS资源MBean 执行结果
     * 
     * @throws JmsOperationException 执行操作失败
     */
    protected Object handler(ObjectName objectName, final String operationName) {
        try {
            // The operation is invoked with an empty argument array. Any exception, checked or
            // not, is rethrown as JmsOperationException naming the operation and object name, with
            // the cause kept.
            return MBeanInvokeUtils.invoke(this.jmxFactory.getConnection(),
                                           objectName,
                                           operationName,
                                           new Object[]{});
        } catch(Exception e) {
            throw new JmsOperationException(operationName + " resource objectName[" + objectName.toString() + "] error.", e);
        }
    }

    /**
     * 检测给定的值是否合法有效，不合规的数值（比如NULL，或者长度为0的字符串等），将引发非法的参数异常
     * @param name 需要检验的字符串
     * @return true
     */
    protected boolean checkName(String name) {
        // isBlank rejects null, empty and whitespace-only names such as "  ". A valid name returns
        // true, so the method never returns false.
        if(StringUtils.isBlank(name)) {
            throw new IllegalArgumentException("resuorce param invalid, NULL or blank name not allowed!");
        }
        return true;
    }
}
