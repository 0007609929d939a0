/*
 * Manages message-queue topics over JMX. Each topic operation turns a topic name into its
 * publisher MBean's ObjectName, then reads it, writes it or invokes an operation on it. Creation
 * goes through the single topic manager MBean, and removal is handed that manager's name. Creation
 * checks the JNDI name, then the topic name, then asks the manager to build the topic and restarts
 * it. Listing searches the publisher ObjectName pattern with an exclusion list. It then fetches
 * each kept topic's full configuration with its own JMX read, so name and state filters are
 * applied on the client side.
 */
package com.fensalor.aasadmin.core.server.aasengine.jms.mq;

import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanNotFoundException;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.jms.JmsConstant;
import com.fensalor.aasadmin.core.server.jms.JmsExistException;
import com.fensalor.aasadmin.core.server.jms.JmsOperationException;
import com.fensalor.aasadmin.core.server.jms.JmsTopicService;
import com.fensalor.aasadmin.core.server.jms.model.JmsConfig;
import com.fensalor.aasadmin.core.server.jndi.JNDINameExistsException;
import com.fensalor.mq.config.resource.PublisherConfig;
import com.fensalor.mq.config.resource.ResourceConfig;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.management.ObjectName;

import org.apache.commons.lang.StringUtils;

public class MQTopicServiceImpl extends AbstractMQResourceService implements JmsTopicService {

    /**
     * ObjectName of the manager MBean whose createResource operation builds a topic;
     * removeJmsTopic also passes it to removeResource.
     */
    private static final String FENSALOR_MQ_TOPIC_MANAGER_NAME = "com.fensalor.mq:root=mxbeans,type=Manager,name=TopicManager";

    /**
     * Wildcard pattern that matches every publisher-type topic MBean; the topic name is read back
     * from the ObjectName's name key.
     */
    private static final String FENSALOR_MQ_TOPIC_NAME = "com.fensalor.mq:root=mxbeans,type=Resource,resourceType=Topic,subType=Publisher,name=*";

    @Override
    public void createJmsTopic(JmsConfig model)
            throws JNDINameExistsException, JmsExistException {
        // The JNDI name is checked first, so a JNDI clash raises JNDINameExistsException even when
        // the topic name is also taken.
        if (isJNDINameExists(model.getJndiName())) {
            throw new JNDINameExistsException(model.getJndiName());
        }
        boolean existed = false;
        // An MBeanNotFoundException from getJmsTopic means no MBean is registered under this name,
        // the normal case for a new topic. Any other failure is wrapped in the unchecked
        // JmsOperationException rather than being taken as absence.
        try {
            existed = getJmsTopic(model.getName()) != null;
        } catch (MBeanNotFoundException e) {
            existed = false;
        } catch (Exception ex) {
            String errorMsg = MessageFormat.format("createResource Jms name[{0}] error.", model.getName());
            throw new JmsOperationException(errorMsg, ex);
        }
        if (existed) {
            throw new JmsExistException("mq Name or JndiName already binded: '" + model.getName() + "'");
        }
        PublisherConfig topicConfig = convert2TopicConfig(model);
        // The signature names ResourceConfig, not PublisherConfig, because the MBean operation is
        // matched on its declared parameter type. Only the five fields copied by
        // convert2TopicConfig reach the new topic.
        MBeanInvokeUtils.invoke(jmxFactory.getConnection(), FENSALOR_MQ_TOPIC_MANAGER_NAME, "createResource",new Object[] {topicConfig}, new String[]{ResourceConfig.class.getName()});
        // The restart comes after createResource, so a failure here is raised after the topic has
        // already been created.
        restartJmsTopic(model.getName());
    }

    @Override
    public void updateJmsTopic(JmsConfig model) {
        if (model == null || StringUtils.isBlank(model.getName())) {
            throw new IllegalArgumentException(
                    "param invalid, NULL or blank String not allowed!");
        }
        // A PublisherConfig built from the name alone is enough to derive the MBean's ObjectName.
        // The model's values are then written to that MBean through updateMBeanAttributes.
        ObjectName objectName = new PublisherConfig(model.getName()).getObjectName();
        try {
            MBeanInvokeUtils.updateMBeanAttributes(jmxFactory.getConnection(), objectName.toString(), model);
        } catch (Exception e) {
           throw new JmsOperationException("update mqTopic error", e);
        }
    }

    @Override
    public void removeJmsTopic(String name) {
        checkName(name);
        removeResource(FENSALOR_MQ_TOPIC_MANAGER_NAME, new PublisherConfig(name));
    }

    @Override
    public JmsConfig getJmsTopic(String name) {
        checkName(name);
        // createJmsTopic treats an MBeanNotFoundException from this read as "topic absent", so
        // this method is also its existence check.
        return (JmsConfig) MBeanInvokeUtils.getMBeanAttributesByObjectName(
                jmxFactory.getConnection(), new PublisherConfig(name)
                .getObjectName(), JmsConfig.class);
    }

    @Override
    public List<JmsConfig> listJmsTopic() {
        Set<ObjectName> objectNames = MBeanInvokeUtils.searchObjectNames(
                jmxFactory.getConnection(), FENSALOR_MQ_TOPIC_NAME,
                JmsConstant.TOPIC_EXCLUDE_NAMES);
        List<JmsConfig> list = new ArrayList<JmsConfig>();
        // Each matched ObjectName costs a further JMX read through getJmsTopic.
        for (ObjectName objectName : objectNames) {
            JmsConfig config = this.getJmsTopic(objectName
                    .getKeyProperty("name"));
            list.add(config);
        }
        return list;
    }

    @Override
    public List<JmsConfig> listJmsTopic(String name, String state) {
        // StringUtils.isEmpty treats both null and "" as "no filter", but a whitespace string
        // still filters. Example: name null with state "X" goes to queryJmsTopicByState; name
        // "ord" with state null goes to queryJmsTopicByName.
        if (StringUtils.isEmpty(name)) {
            if (StringUtils.isEmpty(state)) {
                return this.listJmsTopic();
            }
            return queryJmsTopicByState(state);
        }
        if (StringUtils.isEmpty(state)) {
            return queryJmsTopicByName(name);
        }
        return queryJmsTopic(name, state);
    }

    @Override
    public void startJmsTopic(String name) {
        handlerTopic(name, "start");
    }

    @Override
    public void stopJmsTopic(String name) {
        handlerTopic(name, "stop");
    }

    @Override
    public void restartJmsTopic(String name) {
        handlerTopic(name, "restart");
    }

    /**
     * Shared by start, stop and restart. It validates the name, then runs the given operation on
     * the topic's publisher MBean. All three callers drop the returned value.
     */
    private Object handlerTopic(String name, String operationName) {
        checkName(name);
        return handler( new PublisherConfig(name).getObjectName(), operationName);
    }

    /**
     * Copies name, description, JNDI name, cache size and expiry check interval. No other
     * JmsConfig field is carried into the new topic.
     */
    private PublisherConfig convert2TopicConfig(JmsConfig config) {
        PublisherConfig topicConfig = new PublisherConfig();
        topicConfig.setName(config.getName());
        topicConfig.setDescription(config.getDescription());
        topicConfig.setJndiName(config.getJndiName());
        topicConfig.setCacheSize(config.getCacheSize());
        topicConfig.setExpiryCheckInterval(config.getExpiryCheckInterval());
        return topicConfig;
    }

    private List<JmsConfig> queryJmsTopic(String name, String state) {
        Set<ObjectName> objectNames = MBeanInvokeUtils.searchObjectNames(
                jmxFactory.getConnection(), FENSALOR_MQ_TOPIC_NAME,
                JmsConstant.TOPIC_EXCLUDE_NAMES);
        List<JmsConfig> list = new ArrayList<JmsConfig>();
        for (ObjectName objectName : objectNames) {
            String topicName = objectName.getKeyProperty("name");
            // The name match is a case-sensitive substring test: "ord" matches "orders" and
            // "reorder" but not "Orders". Filtering on the key property before getJmsTopic skips
            // the read for topics that do not match.
            if (!topicName.contains(name)) {
                continue;
            }
            JmsConfig config = this.getJmsTopic(topicName);
            // Putting the filter value first means a topic whose state string is null is simply
            // not matched.
            if (state.equals(config.getStateString())) {
                list.add(config);
            }
        }
        return list;
    }

    private List<JmsConfig> queryJmsTopicByName(String name) {
        Set<ObjectName> objectNames = MBeanInvokeUtils.searchObjectNames(
                jmxFactory.getConnection(), FENSALOR_MQ_TOPIC_NAME,
                JmsConstant.TOPIC_EXCLUDE_NAMES);
        List<JmsConfig> list = new ArrayList<JmsConfig>();
        for (ObjectName objectName : objectNames) {
            String topicName = objectName.getKeyProperty("name");
            if (topicName.contains(name)) {
                JmsConfig config = this.getJmsTopic(topicName);
                list.add(config);
            }
        }
        return list;
    }

    private List<JmsConfig> queryJmsTopicByState(String state) {
        Set<ObjectName> objectNames = MBeanInvokeUtils.searchObjectNames(
                jmxFactory.getConnection(), FENSALOR_MQ_TOPIC_NAME,
                JmsConstant.TOPIC_EXCLUDE_NAMES);
        List<JmsConfig> list = new ArrayList<JmsConfig>();
        for (ObjectName objectName : objectNames) {
            JmsConfig config = this.getJmsTopic(objectName
                    .getKeyProperty("name"));
            // Unlike the name filter, every topic must be read before its state can be compared.
            if (state.equals(config.getStateString())) {
                list.add(config);
            }
        }
        return list;
    }
}
