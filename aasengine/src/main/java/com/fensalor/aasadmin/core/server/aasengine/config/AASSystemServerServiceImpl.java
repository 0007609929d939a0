/*
 * Reads and writes the settings of core server services over JMX. Most getters go through
 * fetchService and most updates through the private two-argument modifyService. Both turn a short
 * name into an object name with getServiceObject. The EJB timer instead checks registration first
 * and updates through the inherited modifyService with a class name and enabled flag. The EJB
 * update writes its attributes directly.
 */
package com.fensalor.aasadmin.core.server.aasengine.config;

import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.config.SystemServerService;
import com.fensalor.aasadmin.core.server.config.model.DeployServiceConfig;
import com.fensalor.aasadmin.core.server.config.model.EJBConfig;
import com.fensalor.aasadmin.core.server.config.model.EJBTimerConfig;
import com.fensalor.aasadmin.core.server.config.model.JDBCServiceConfig;
import com.fensalor.aasadmin.core.server.config.model.MultiplexingConfig;
import com.fensalor.aasadmin.core.server.config.model.TransactionConfig;

import javax.management.MBeanServerConnection;

/**
 * Reads and updates core services as attributes of MBeans named
 * fensalor:name=<name>,j2eeType=Service.
 */
public class AASSystemServerServiceImpl extends AbstractConfigService implements SystemServerService {

    private static final String FENSALOR_EJB_TIMER_SERVICE_NAME = "fensalor:name=EJBTimer,j2eeType=Service";


    @Override
    public EJBTimerConfig getEjbTimerService() {
        MBeanServerConnection conn = jmxFactory.getConnection();
        EJBTimerConfig config = null;
        // Only the EJB timer getter checks registration; the fetchService getters read attributes
        // without that check.
        boolean isRegistered = MBeanInvokeUtils.isRegistered(conn, FENSALOR_EJB_TIMER_SERVICE_NAME);
        if (isRegistered) {

                // The attributes are read over a connection fetched from jmxFactory again, not
                // over conn.
                config = (EJBTimerConfig) MBeanInvokeUtils.getMBeanAttributes(jmxFactory.getConnection(),
                        FENSALOR_EJB_TIMER_SERVICE_NAME, EJBTimerConfig.class);
                // isRegistered is always true in this branch, so the flag is set to true.
                config.setEjbTimerEnable(isRegistered);

        } else {
            config = new EJBTimerConfig();
            // The fallback does not set the enable flag, so it keeps the EJBTimerConfig default.
            config.setStateString("unRegistered");
        }

        return config;
    }

    @Override
    public void updateEJBTimerService(EJBTimerConfig config) {
        // The flag is read before the call, so a null config throws NullPointerException instead
        // of the IllegalArgumentException that the private modifyService raises.
        modifyService(config, FENSALOR_EJB_TIMER_SERVICE_NAME, "com.fensalor.ejb.timer.EJBTimerService",
                config.isEjbTimerEnable());
    }

    @Override
    public JDBCServiceConfig getJDBCService() {
        return fetchService("JDBC", JDBCServiceConfig.class);
    }

    @Override
    public void updateJDBCService(JDBCServiceConfig config) {
        modifyService(config, "JDBC");
    }

    @Override
    public EJBConfig getEJBService() {
        return fetchService("EJB", EJBConfig.class);
    }

    @Override
    public void updateEJBService(EJBConfig config) {
        if(config == null){
            throw new IllegalArgumentException("params is null");
        }
        // The hard-coded name is the one getServiceObject("EJB") would build.
        MBeanInvokeUtils.updateMBeanAttributes(jmxFactory.getConnection(), "fensalor:name=EJB,j2eeType=Service", config);
    }

    @Override
    public MultiplexingConfig getMuxerService() {
        return fetchService("Muxer", MultiplexingConfig.class);
    }

    @Override
    public void updateMuxerService(MultiplexingConfig config) {
        modifyService(config, "Muxer");
    }

    @Override
    public TransactionConfig getTransactionService() {
        return fetchService("Transaction", TransactionConfig.class);
    }

    @Override
    public void updateTransactionService(TransactionConfig config) {
        modifyService(config, "Transaction");
    }

    @Override
    public DeployServiceConfig getJ2EEDeployerService() {
        return fetchService("J2EEDeployer", DeployServiceConfig.class);
    }

    @Override
    public void updateJ2EEDeployerService(DeployServiceConfig config) {
        modifyService(config, "J2EEDeployer");
    }

    /**
     * This two-argument overload rejects a null config, then passes the config to
     * updateMBeanAttributes for the named service MBean.
     */
    private void modifyService(Object config, String name) {
        if(config == null){
            throw new IllegalArgumentException("config param instance invalid");
        }
        MBeanInvokeUtils.updateMBeanAttributes(jmxFactory.getConnection(), getServiceObject(name), config);
    }

    /**
     * For example, "JDBC" becomes "fensalor:name=JDBC,j2eeType=Service".
     */
    private static String getServiceObject(String name) {
        return String.format("fensalor:name=%s,j2eeType=Service", name);
    }

    /**
     * There is no registration check and no fallback object here, unlike the EJB timer getter.
     */
    private <T> T fetchService(String name, Class<T> clazz) {
        return MBeanInvokeUtils.getMBeanAttributes(jmxFactory.getConnection(), getServiceObject(name), clazz);
    }
}
