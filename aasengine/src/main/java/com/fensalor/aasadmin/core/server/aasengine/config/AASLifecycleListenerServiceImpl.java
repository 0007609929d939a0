/*
 * Manages lifecycle listeners by invoking operations on the admin service MBean. Create, update
 * and remove go through addOrModify, which sends the named operation through handler and turns its
 * Boolean reply into a primitive. Attribute lookup uses handler directly, and the listener list is
 * read as the AllListeners attribute.
 */
package com.fensalor.aasadmin.core.server.aasengine.config;

import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.config.LifecycleListenerService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class AASLifecycleListenerServiceImpl extends AbstractJMXBasedService implements LifecycleListenerService {

    private static final String ADMIN_SERVICE_BEAN_NAME = "fensalor:name=admin,j2eeType=Service";

    @Override
    public boolean createListener(String listenerClass, Properties attributes) {
        return addOrModify(new Object[]{listenerClass, attributes}, "addListener");
    }

    @Override
    public boolean updateListener(String listenerClass, Properties attributes) {
        return addOrModify(new Object[]{listenerClass, attributes}, "modifyListener");
    }

    @Override
    public List<String> listAllListeners() {
        Object result = MBeanInvokeUtils.getMBeanAttribute(jmxFactory.getConnection(),
                ADMIN_SERVICE_BEAN_NAME, "AllListeners");
        // A null attribute gives an empty immutable list; otherwise the String array is wrapped as
        // a fixed-size list backed by that array.
        if (result == null) {
            return Collections.emptyList();
        }
        return Arrays.asList((String[]) result);
    }

    @Override
    public boolean removeListener(String listenerClass) {
        return addOrModify(new Object[]{listenerClass}, "delListener");
    }

    @Override
    public Properties getListenerAttributes(String listenerClass) {
        Properties result = (Properties) handler(new Object[]{listenerClass}, "getListenerAttributes");
        return result == null ? new Properties() : result;
    }

    private boolean addOrModify(Object[] params, String operationName){
        Boolean result = (Boolean) handler(params, operationName);
        // A null reply counts as failure, so the result is false.
        return result == null ? false : result.booleanValue();
    }

    /**
     * Each call takes a fresh connection from jmxFactory and targets the same admin MBean.
     */
    private Object handler(Object[] params, String operationName){
        return MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
                ADMIN_SERVICE_BEAN_NAME, operationName, params);
    }
}
