/*
 * Manages JMS topics over JMX in the same way as queues. Create, update and remove go through the
 * shared resource service, getJmsTopic maps one topic MBean's attributes onto JmsConfig, and
 * start, stop and restart invoke the operation of that name on the topic MBean. Every listing path
 * calls getObjectNames, which searches the JMSTopic MBeans except JmsConstant.TOPIC_EXCLUDE_NAMES,
 * so each call sees the topics registered at that moment.
 */
package com.fensalor.aasadmin.core.server.aasengine.jms.impl;

import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.jms.JmsConstant;
import com.fensalor.aasadmin.core.server.jms.JmsExistException;
import com.fensalor.aasadmin.core.server.jms.JmsOperationException;
import com.fensalor.aasadmin.core.server.jms.JmsTopicService;
import com.fensalor.aasadmin.core.server.jms.model.JmsConfig;
import com.fensalor.aasadmin.core.server.jndi.JNDINameExistsException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.management.ObjectName;

import org.apache.commons.lang.StringUtils;

/**
 * Fensalor Application Server Jms Topic接口实现
 */
public class AASJmsTopicServiceImpl extends AbstractJmsResourceService implements JmsTopicService {
    /** JMS Topic Factory Service ObjectName */
    private static final String JMS_TOPIC_SERVICE_NAME = "*:j2eeType=JMSTopic,*";

    @Override
    public void createJmsTopic(JmsConfig model) throws JNDINameExistsException, JmsExistException {
        // model must not be null. A JNDI name clash is checked before an existing topic, and then
        // the topic is created through the admin MBean, configured and restarted.
        createResource(model.getName(), model, "JMSTopic");
    }

    @Override
    public void updateJmsTopic(JmsConfig model) {
        // Validated outside the try, so argument errors are not wrapped into
        // JmsOperationException.
        if(model == null || StringUtils.isBlank(model.getName())) {
            throw new IllegalArgumentException("param invalid, NULL or blank String not allowed!");
        }
        try {
            // With create false the existence checks are skipped. The attributes are written and
            // the topic is restarted, and any failure becomes JmsOperationException.
            this.modifyResource(model.getName(), model, "JMSTopic");
        } catch(Exception e) {
            throw new JmsOperationException("updateJmsTopic error", e);
        }
    }

    @Override
    public void removeJmsTopic(String topicName) {
        // checkName rejects a blank name before the admin MBean's remove call is made.
        this.removeResource(topicName, "JMSTopic");
    }

    @Override
    public JmsConfig getJmsTopic(String topicName) {
        if(StringUtils.isBlank(topicName)) {
            throw new IllegalArgumentException("param invalid, NULL or blank name not allowed!");
        }
        return (JmsConfig)MBeanInvokeUtils.getMBeanAttributes(
                            this.jmxFactory.getConnection(),
                            JmsConstant.getServiceObject("JMSTopic",topicName),
                            JmsConfig.class);
    }

    @Override
    public List<JmsConfig> listJmsTopic() {
        Set<ObjectName> objectNames = this.getObjectNames();
        List<JmsConfig> list = new ArrayList<JmsConfig>();
        for(ObjectName objectName : objectNames) {
            // Each topic found costs one attribute read against the server.
            JmsConfig config = this.getJmsTopic(objectName.getKeyProperty("name"));
            list.add(config);
        }
        return list;
    }

    /**
     * @return Topic MBean ObjectName列表
     */
    private Set<ObjectName> getObjectNames() {
        return MBeanInvokeUtils.searchObjectNames(
                                                    this.jmxFactory.getConnection(), 
                                                    AASJmsTopicServiceImpl.JMS_TOPIC_SERVICE_NAME,
                                                    JmsConstant.TOPIC_EXCLUDE_NAMES);  
    }

    @Override
    public List<JmsConfig> listJmsTopic(String name, String state) {
        // isEmpty chooses the path, so null or "" means no filter, while " " is kept as a name or
        // state filter. When both filters are set, the call goes to queryJmsTopic.
        if(StringUtils.isEmpty(name)) {
            if(StringUtils.isEmpty(state)) {
                return listJmsTopic();
            }
            // by state
            return this.queryJmsTopicByState(state);
        }

        if(StringUtils.isEmpty(state)) {
            // by name
            return this.queryJmsTopicByName(name);
        }
        // by both name and state
        return queryJmsTopic(name, state);
    }

    private List<JmsConfig> queryJmsTopic(String name, String state) {
        Set<ObjectName> objectNames = getObjectNames();
        List<JmsConfig> list = new ArrayList<JmsConfig>();

        for(ObjectName objectName : objectNames) {
            String topicName = objectName.getKeyProperty("name");
            // The substring test runs before the config read, so name "news" keeps "newsTopic" and
            // "dailynews" and reads only those. The state must then equal getStateString exactly.
            if(!topicName.contains(name)) {
                continue;
            }
            JmsConfig config = this.getJmsTopic(topicName);
            if(state.equals(config.getStateString())) {
                list.add(config);
            }
        }
        return list;
    }

    private List<JmsConfig> queryJmsTopicByName(final String name) {
        Set<ObjectName> objectNames = getObjectNames();
        List<JmsConfig> list = new ArrayList<JmsConfig>();

        for(ObjectName objectName : objectNames) {
            String topicName = objectName.getKeyProperty("name");
            // Only topics whose name contains the filter cost an attribute read.
            if(topicName.contains(name)) {
                JmsConfig config = this.getJmsTopic(topicName);
                list.add(config);
            }
        }
        return list;
    }

    private List<JmsConfig> queryJmsTopicByState(String state) {
        Set<ObjectName> objectNames = getObjectNames();
        List<JmsConfig> list = new ArrayList<JmsConfig>();

        for(ObjectName objectName : objectNames) {
            JmsConfig config = this.getJmsTopic(objectName.getKeyProperty("name"));
            // equals is called on the caller's non-empty state, so a null state string in a config
            // does not throw. Such a topic is simply left out.
            if(state.equals(config.getStateString())) {
                list.add(config);
            }
        }
        return list;
    }

    @Override
    public void startJmsTopic(String name) {
        // hande checks the name, invokes the no-argument operation on the topic MBean found
        // through JmsConstant, and wraps any failure as JmsOperationException.
        this.hande(name, "JMSTopic", "start");
    }

    @Override
    public void stopJmsTopic(String name) {
        this.hande(name, "JMSTopic", "stop");
    }

    @Override
    public void restartJmsTopic(String name) {
        this.hande(name, "JMSTopic", "restart");
    }
}
