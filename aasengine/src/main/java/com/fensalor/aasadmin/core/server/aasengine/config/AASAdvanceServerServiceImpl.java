/*
 * Reads and updates four optional server services over JMX: the AJP and ACP endpoints, the class
 * loader viewer and the JDBC tracer. Each update passes four things to the inherited
 * modifyService: its config, the service's object name, an implementing class name and the
 * config's enabled flag. Each getter first checks whether the object name is registered on the
 * connection from jmxFactory. If it is, the getter reads the MBean's attributes into the config
 * class and marks it enabled. If not, it builds a default config whose state string is
 * "unRegistered".
 */
package com.fensalor.aasadmin.core.server.aasengine.config;

import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.config.AdvanceServerService;
import com.fensalor.aasadmin.core.server.config.model.ACPConfig;
import com.fensalor.aasadmin.core.server.config.model.AJPConfig;
import com.fensalor.aasadmin.core.server.config.model.ClassLoaderViewerConfig;
import com.fensalor.aasadmin.core.server.config.model.JDBCTracerServiceConfig;

import javax.management.MBeanServerConnection;

public class AASAdvanceServerServiceImpl extends AbstractConfigService implements AdvanceServerService {

    /**
     * State string put on every fallback config that a getter returns when its MBean is not
     * registered.
     */
    private static final String UN_REGISTERED = "unRegistered";

    private static final String FENSALOR_NAME_JDBC_TRACER = "fensalor:name=JDBCTracer,j2eeType=Service";

    private static final String FENSALOR_NAME_CLASS_LOADER_VIEWER = "fensalor:name=ClassLoaderViewer,j2eeType=Service";

    /**
     * The two endpoint names use an Endpoint domain with type and service keys, unlike the
     * j2eeType=Service names above.
     */
    private static final String ENDPOINT_TYPE_AJP = "Endpoint:type=ajp,service=httpd";

    private static final String ENDPOINT_TYPE_ACP = "Endpoint:type=acp,service=httpd";

    @Override
    public void updateAJPService(AJPConfig config) {
         // The enabled flag is read before modifyService runs, so a null config throws
         // NullPointerException here.
         modifyService(config, ENDPOINT_TYPE_AJP, "com.fensalor.web.http.ajp.AJPEndpoint", config.isAjpEnabled());
    }

    @Override
    public void updateACPService(ACPConfig config) {
         modifyService(config, ENDPOINT_TYPE_ACP, "com.fensalor.web.http.acp.ACPEndpoint", config.isAcpEnabled());
    }

    @Override
    public void updateClassLoaderViewer(ClassLoaderViewerConfig config) {
         modifyService(config, FENSALOR_NAME_CLASS_LOADER_VIEWER, "com.fensalor.util.ClassLoaderViewer",
                 config.isClassLoaderViewerEnabled());
    }

    @Override
    public void updateJDBCTracerService(JDBCTracerServiceConfig config) {
         modifyService(config, FENSALOR_NAME_JDBC_TRACER, "com.fensalor.jdbc.trace.JDBCTracerService",
                 config.isJdbcTracerEnabled());
    }

    @Override
    public ACPConfig getACPService() {
        MBeanServerConnection conn = jmxFactory.getConnection();
        boolean registered = MBeanInvokeUtils.isRegistered(conn, ENDPOINT_TYPE_ACP);
        ACPConfig config = null;
        if (registered) {
            config = MBeanInvokeUtils.getMBeanAttributes(conn, ENDPOINT_TYPE_ACP, ACPConfig.class);
            // The enabled flag is not taken from the MBean's attributes; being registered is what
            // sets it to true.
            config.setAcpEnabled(true);
        } else {
            config = new ACPConfig();
            config.setAcpEnabled(registered);
            // Only the ACP fallback sets a timeout, -1, alongside the unregistered state.
            config.setTimeout(-1);
            config.setStateString(UN_REGISTERED);
        }
        return config;
    }

    @Override
    public ClassLoaderViewerConfig getClassLoaderViewerService() {
        MBeanServerConnection conn = jmxFactory.getConnection();
        boolean registered = MBeanInvokeUtils.isRegistered(conn, FENSALOR_NAME_CLASS_LOADER_VIEWER);
        ClassLoaderViewerConfig config = null;
        if (registered) {
            config = MBeanInvokeUtils.getMBeanAttributes(conn, FENSALOR_NAME_CLASS_LOADER_VIEWER,
                    ClassLoaderViewerConfig.class);
            config.setClassLoaderViewerEnabled(true);
        } else {
            config = new ClassLoaderViewerConfig();
            // Unlike the other fallbacks, this one does not set the enabled flag, so the flag
            // keeps whatever a new ClassLoaderViewerConfig starts with.
            config.setStateString(UN_REGISTERED);
        }
        return config;
    }

    @Override
    public JDBCTracerServiceConfig getJDBCTracerService() {
        MBeanServerConnection conn = jmxFactory.getConnection();
        boolean registered = MBeanInvokeUtils.isRegistered(conn, FENSALOR_NAME_JDBC_TRACER);
        JDBCTracerServiceConfig config = null;
        if (registered) {
            config = MBeanInvokeUtils.getMBeanAttributes(conn, FENSALOR_NAME_JDBC_TRACER, JDBCTracerServiceConfig.class);
            config.setJdbcTracerEnabled(true);
        } else {
            config = new JDBCTracerServiceConfig();
            // Besides the enabled flag, the JDBC tracer fallback also turns stack trace allowing
            // off explicitly.
            config.setStackTraceAllow(false);
            config.setJdbcTracerEnabled(false);
            config.setStateString(UN_REGISTERED);
        }
        return config;
    }

    @Override
    public AJPConfig getAJPService() {
        MBeanServerConnection conn = jmxFactory.getConnection();
        boolean registered = MBeanInvokeUtils.isRegistered(conn, ENDPOINT_TYPE_AJP);
        AJPConfig config = null;
        if (registered) {
            config = MBeanInvokeUtils.getMBeanAttributes(conn, ENDPOINT_TYPE_AJP, AJPConfig.class);
            config.setAjpEnabled(true);
        } else {
            config = new AJPConfig();
            config.setAjpEnabled(false);
            config.setStateString(UN_REGISTERED);
        }
        return config;
    }

}
