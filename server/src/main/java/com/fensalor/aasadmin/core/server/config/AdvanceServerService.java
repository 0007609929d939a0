/*
 * Declares paired update and get operations for four server services: AJP, ACP, the class loader
 * viewer and the JDBC tracer. Each service is passed whole as one config model object whose fields
 * are annotated with MBean attribute names.
 */
package com.fensalor.aasadmin.core.server.config;

import com.fensalor.aasadmin.core.server.config.model.ACPConfig;
import com.fensalor.aasadmin.core.server.config.model.AJPConfig;
import com.fensalor.aasadmin.core.server.config.model.ClassLoaderViewerConfig;
import com.fensalor.aasadmin.core.server.config.model.JDBCTracerServiceConfig;

public interface AdvanceServerService {


	public void updateAJPService(AJPConfig ajpConfig);
	
	public void updateACPService(ACPConfig acpConfig);	
	
	public void updateClassLoaderViewer(ClassLoaderViewerConfig classLoaderViewerConfig);
	
	public void updateJDBCTracerService(JDBCTracerServiceConfig jdbcTracerServiceConfig);
	

	public JDBCTracerServiceConfig getJDBCTracerService();
	
	public ACPConfig getACPService();
	
	public ClassLoaderViewerConfig getClassLoaderViewerService();

    public AJPConfig getAJPService();
}
