/*
 * Answers whether a JNDI name is already bound by asking the admin service MBean, and rejects
 * blank names before any JMX call.
 */
package com.fensalor.aasadmin.core.server.aasengine.jndi;

import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.jndi.JNDINameAwareService;

import org.apache.commons.lang.StringUtils;

/**
 * 用于判断JNDI名称是否可用的服务实现类（比如判断是否已经存在同名的资源），调用的MBean的ObjectName是<br>
 * fensalor:name=admin,j2eeType=Service
 */
public class AbstractJNDINameAwareServiceImpl extends AbstractJMXBasedService
        implements JNDINameAwareService {

    protected static final String ADMIN_SERVICE_OBJECT_NAME = "fensalor:name=admin,j2eeType=Service";

    @Override
    public boolean isJNDINameExists(String jndiName) {
        // StringUtils.isBlank rejects null, empty and whitespace-only names with
        // IllegalArgumentException.
        if(StringUtils.isBlank(jndiName)) {
            throw new IllegalArgumentException("param invalid");
        }
        // "isResouceExist" is the operation name looked up on the MBean, so it must keep its exact
        // spelling. The Boolean result is unboxed directly.
        return (Boolean) MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
                ADMIN_SERVICE_OBJECT_NAME, "isResouceExist",
                new Object[] { jndiName }, new String[] { String.class
                        .getName() });
    }

}
