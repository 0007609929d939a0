/*
 * Manages JMS connection factories, the JMSResource type, over JMX. Create, update and remove go
 * through the shared resource service, reads map a factory MBean's attributes onto
 * JmsFactoryConfig, and start, stop and restart invoke the operation of that name on the factory
 * MBean. Listing searches all JMSResource MBeans except JmsConstant.FACTORY_EXCLUDE_NAMES, then
 * fetches each candidate's config to apply the optional name and state filters.
 */
package com.fensalor.aasadmin.core.server.aasengine.jms.impl;

import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.jms.JmsConstant;
import com.fensalor.aasadmin.core.server.jms.JmsExistException;
import com.fensalor.aasadmin.core.server.jms.JmsFactoryService;
import com.fensalor.aasadmin.core.server.jms.JmsOperationException;
import com.fensalor.aasadmin.core.server.jms.model.JmsFactoryConfig;
import com.fensalor.aasadmin.core.server.jndi.JNDINameExistsException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.management.ObjectName;

import org.apache.commons.lang.StringUtils;

/**
 * Fensalor Application Server Jms Factory接口实现
 */
public class AASJmsFactoryServiceImpl extends AbstractJmsResourceService implements JmsFactoryService {
    /** JMS Factory Service ObjectName */
    private static final String JMS_RESOURCE_SERVICE_NAME = "*:j2eeType=JMSResource,*";

    @Override
    public void createJmsFactory(JmsFactoryConfig model) throws JNDINameExistsException, JmsExistException {
        // model must not be null, because its name is read before any check. The base class checks
        // for a JNDI name clash first, then for an existing factory, then creates the factory
        // through the admin MBean, writes its attributes and restarts it.
        createResource(model.getName(), model, "JMSResource");
    }

    @Override
    public void updateJmsFactory(JmsFactoryConfig model) {
        // Checked before the try, so a bad argument surfaces as IllegalArgumentException and is
        // not wrapped.
        if(model == null || StringUtils.isBlank(model.getName())) {
            throw new IllegalArgumentException("param invalid, NULL or blank String not allowed!");
        }

        // modifyResource skips the existence checks, writes the attributes and restarts the
        // factory. Any failure there, including in the restart, becomes one JmsOperationException.
        try {
            this.modifyResource(model.getName(), model, "JMSResource");
        } catch(Exception e) {
            throw new JmsOperationException("updateJmsFactory error", e);
        }
    }

    @Override
    public void removeJmsFactory(String name) {
        // A blank name is refused with IllegalArgumentException before the admin MBean's remove
        // operation is called. Server failures are wrapped as JmsOperationException.
        this.removeResource(name, "JMSResource");
    }

    @Override
    public JmsFactoryConfig getJmsFactory(String name) {
        if(StringUtils.isBlank(name)) {
            throw new IllegalArgumentException("param invalid, NULL or blank name not allowed!");
        }
        return (JmsFactoryConfig)MBeanInvokeUtils.getMBeanAttributes(
                                this.jmxFactory.getConnection(),
                                JmsConstant.getServiceObject("JMSResource",name),
                                JmsFactoryConfig.class);
    }

    @Override
    public List<JmsFactoryConfig> listJmsFactory() {
        // Null for both filters means every factory the search finds is returned.
        return this.listJmsFactory(null, null);
    }

    @Override
    public List<JmsFactoryConfig> listJmsFactory(String name, String state) {
        Set<ObjectName> objectNames = MBeanInvokeUtils.searchObjectNames(
                                            this.jmxFactory.getConnection(),
                                            AASJmsFactoryServiceImpl.JMS_RESOURCE_SERVICE_NAME,
                                            JmsConstant.FACTORY_EXCLUDE_NAMES);
        List<JmsFactoryConfig> result = new ArrayList<JmsFactoryConfig>();
        // Each factory that passes the name filter costs one more attribute read, so the list
        // reflects server state at call time.
        for(ObjectName objectName : objectNames) {
            JmsFactoryConfig factory = getMatchedFactory(name, state, objectName);
            if(null != factory) {
                result.add(factory);
            }
        }
        return result;
    }

    private JmsFactoryConfig getMatchedFactory(String name, String state, ObjectName objectName) {
        // Name matching is a substring test, and a blank filter, including whitespace only, means
        // no name filter. For example, name "Conn" keeps "MyConnFactory" but not "Queues". The
        // full config is fetched only after the name passes, and the state must then equal
        // getStateString exactly.
        boolean filterName = StringUtils.isNotBlank(name);
        boolean noFilterState = StringUtils.isBlank(state);
        String factoryName = objectName.getKeyProperty("name");

        if(!filterName || factoryName.contains(name)) {
            JmsFactoryConfig factory = getJmsFactory(factoryName);
            if(noFilterState || state.equals(factory.getStateString())) {
                return factory;
            }
        }
        return null;
    }

    @Override
    public void startJmsFactory(String name) {
        // hande rejects a blank name, then invokes start with no arguments on the factory MBean
        // and wraps any failure as JmsOperationException.
        this.hande(name, "JMSResource", "start");
    }

    @Override
    public void stopJmsFactory(String name) {
        this.hande(name, "JMSResource", "stop");
    }

    @Override
    public void restartJmsFactory(String name) {
        this.hande(name, "JMSResource", "restart");
    }
}
