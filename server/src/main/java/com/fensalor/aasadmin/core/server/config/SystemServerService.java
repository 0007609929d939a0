/*
 * Declares paired update and get operations for six core server services: EJB, the EJB timer,
 * multiplexing, transactions, JDBC and J2EE deployment. Each service is read and written as a
 * single config model object. Every update method returns void, so callers get no status from
 * these calls, unlike the boolean results of the parameter and listener interfaces.
 */
package com.fensalor.aasadmin.core.server.config;

import com.fensalor.aasadmin.core.server.config.model.DeployServiceConfig;
import com.fensalor.aasadmin.core.server.config.model.EJBConfig;
import com.fensalor.aasadmin.core.server.config.model.EJBTimerConfig;
import com.fensalor.aasadmin.core.server.config.model.JDBCServiceConfig;
import com.fensalor.aasadmin.core.server.config.model.MultiplexingConfig;
import com.fensalor.aasadmin.core.server.config.model.TransactionConfig;

public interface SystemServerService {


	public void updateEJBService(EJBConfig config);
	
	public void updateEJBTimerService(EJBTimerConfig config);
	
	public void updateMuxerService(MultiplexingConfig config);
	
	public void updateTransactionService(TransactionConfig config);
	
	public void updateJDBCService(JDBCServiceConfig config);
	
	public void updateJ2EEDeployerService(DeployServiceConfig config);
	
	public EJBConfig getEJBService();
	
	public EJBTimerConfig getEjbTimerService();
	
	public MultiplexingConfig getMuxerService();
	
	public TransactionConfig getTransactionService();
	
	public JDBCServiceConfig getJDBCService();
	
	public DeployServiceConfig getJ2EEDeployerService();
	
}
