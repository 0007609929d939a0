/*
 * Manages JMS queues over JMX. Create, update and remove go through the shared resource service,
 * getJmsQueue maps one queue MBean's attributes onto JmsConfig, and start, stop and restart invoke
 * the operation of that name on the queue MBean. listJmsQueue(name, state) picks one of four paths
 * depending on which filters are empty. Each path searches the JMSQueue MBeans except
 * JmsConstant.QUEUE_EXCLUDE_NAMES afresh and reads the config of each queue it keeps.
 */
package com.fensalor.aasadmin.core.server.aasengine.jms.impl;

import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.jms.JmsConstant;
import com.fensalor.aasadmin.core.server.jms.JmsExistException;
import com.fensalor.aasadmin.core.server.jms.JmsOperationException;
import com.fensalor.aasadmin.core.server.jms.JmsQueueService;
import com.fensalor.aasadmin.core.server.jms.model.JmsConfig;
import com.fensalor.aasadmin.core.server.jndi.JNDINameExistsException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.management.ObjectName;

import org.apache.commons.lang.StringUtils;

/**
 * Fensalor Application Server Jms Queue接口实现
 */
public class AASJmsQueueServiceImpl extends AbstractJmsResourceService implements JmsQueueService {
    /** JMS Queue Service ObjectName */
    private static final String JMS_QUEUE_SERVICE_NAME = "*:j2eeType=JMSQueue,*";

    @Override
    public void createJmsQueue(JmsConfig model) throws JNDINameExistsException, JmsExistException {
        // model must not be null, because its name is read before any check. A JNDI name clash and
        // an existing queue are both rejected before the queue is created, configured and
        // restarted.
        createResource(model.getName(), model, "JMSQueue");
    }

    @Override
    public void updateJmsQueue(JmsConfig model) {
        // Done outside the try, so a null model or blank name stays an IllegalArgumentException.
        if(model == null || StringUtils.isBlank(model.getName())) {
            throw new IllegalArgumentException("param invalid, NULL or blank String not allowed!");
        }
        try {
            // The attributes are written and the queue is restarted. Any failure becomes
            // JmsOperationException with the cause kept.
            this.modifyResource(model.getName(), model, "JMSQueue");
        } catch(Exception e) {
            throw new JmsOperationException("updateJmsQueue error", e);
        }
    }

    @Override
    public void removeJmsQueue(String name) {
        // Blank names are refused before the admin MBean remove call, and server failures are
        // wrapped as JmsOperationException.
        this.removeResource(name, "JMSQueue");
    }

    @Override
    public JmsConfig getJmsQueue(String queueName) {
        if(StringUtils.isBlank(queueName)) {
            throw new IllegalArgumentException("param invalid, NULL or blank name not allowed!");
        }
        // The MBean name is built by JmsConstant from type JMSQueue and the given queue name.
        return (JmsConfig)MBeanInvokeUtils.getMBeanAttributes(
                            this.jmxFactory.getConnection(), 
                            JmsConstant.getServiceObject("JMSQueue",queueName),
                            JmsConfig.class);
    }

    @Override
    public List<JmsConfig> listJmsQueue() {
        Set<ObjectName> objectNames = MBeanInvokeUtils.searchObjectNames(
                                                    this.jmxFactory.getConnection(),
                                                    AASJmsQueueServiceImpl.JMS_QUEUE_SERVICE_NAME,
                                                    JmsConstant.QUEUE_EXCLUDE_NAMES);
        List<JmsConfig> list = new ArrayList<JmsConfig>();

        for(ObjectName objectName : objectNames) {
            // Each queue costs one attribute read, so the time taken grows with the number of
            // queues on the server.
            JmsConfig config = this.getJmsQueue(objectName.getKeyProperty("name"));
            list.add(config);
        }
        return list;
    }

    private List<JmsConfig> queryJmsQueueByState(String state) {
        Set<ObjectName> objectNames = MBeanInvokeUtils.searchObjectNames(
                                                    this.jmxFactory.getConnection(),
                                                    AASJmsQueueServiceImpl.JMS_QUEUE_SERVICE_NAME,
                                                    JmsConstant.QUEUE_EXCLUDE_NAMES);
        List<JmsConfig> list = new ArrayList<JmsConfig>();

        for(ObjectName objectName : objectNames) {
            JmsConfig config = this.getJmsQueue(objectName.getKeyProperty("name"));
            // equals is called on the caller's non-empty state, so a null state string in a config
            // does not throw. The match is exact and case-sensitive.
            if(state.equals(config.getStateString())) {
                list.add(config);
            }
        }
        return list;
    }

    private List<JmsConfig> queryJmsQueueByName(String name) {
        Set<ObjectName> objectNames = MBeanInvokeUtils.searchObjectNames(
                                                    this.jmxFactory.getConnection(),
                                                    AASJmsQueueServiceImpl.JMS_QUEUE_SERVICE_NAME,
                                                    JmsConstant.QUEUE_EXCLUDE_NAMES);
        List<JmsConfig> list = new ArrayList<JmsConfig>();

        for(ObjectName objectName : objectNames) {
            String queueName = objectName.getKeyProperty("name");
            // This is a substring match, so name "order" keeps both "orderQueue" and "bulkorder".
            // Only the queues that match are read.
            if(queueName.contains(name)) {
                JmsConfig config = this.getJmsQueue(queueName);
                list.add(config);
            }
        }
        return list;
    }

    private List<JmsConfig> queryJmsQueue(String name, String state) {
        Set<ObjectName> objectNames = MBeanInvokeUtils.searchObjectNames(
                                                    this.jmxFactory.getConnection(), 
                                                    AASJmsQueueServiceImpl.JMS_QUEUE_SERVICE_NAME,
                                                    JmsConstant.QUEUE_EXCLUDE_NAMES);
        List<JmsConfig> list = new ArrayList<JmsConfig>();

        for(ObjectName objectName : objectNames) {
            String queueName = objectName.getKeyProperty("name");
            // The name is filtered before the config read, so no MBean read is spent on a queue
            // that cannot match.
            if(!queueName.contains(name)) {
                continue;
            }
            JmsConfig config = this.getJmsQueue(queueName);
            if(state.equals(config.getStateString())) {
                list.add(config);
            }
        }
        return list;
    }

    @Override
    public List<JmsConfig> listJmsQueue(String name, String state) {
        // The path is chosen with isEmpty, not isBlank, so a name of " " is kept as a filter and
        // matches only queue names that contain a space. Null and "" both mean no filter.
        if(StringUtils.isEmpty(name)) {
            if(StringUtils.isEmpty(state)) {
                return listJmsQueue();
            }
            // by state
            return queryJmsQueueByState(state);
        }

        if(StringUtils.isEmpty(state)) {
            // by name
            return queryJmsQueueByName(name);
        }
        // by both name and state
        return queryJmsQueue(name, state);
    }

    @Override
    public void startJmsQueue(String name) {
        // hande rejects a blank name, then invokes start with no arguments on the queue MBean and
        // wraps any failure as JmsOperationException.
        this.hande(name, "JMSQueue", "start");
    }

    @Override
    public void stopJmsQueue(String name) {
        this.hande(name, "JMSQueue", "stop");
    }

    @Override
    public void restartJmsQueue(String name) {
        this.hande(name, "JMSQueue", "restart");
    }
}
