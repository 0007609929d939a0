/*
 * Reads the application server's state and log file list over JMX, through the inherited
 * jmxFactory. It uses the J2EEServer name pattern, and each method makes its own calls, so no
 * state is kept between them.
 */
package com.fensalor.aasadmin.core.server.aasengine.domain;

import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.domain.J2eeServerService;
import com.fensalor.aasadmin.core.server.domain.model.DomainModel;

import java.util.Arrays;
import java.util.List;

import javax.management.MBeanServerConnection;

public class J2eeServerServiceImpl extends AbstractJMXBasedService implements J2eeServerService 
{
	/**
	 * The trailing * makes this an ObjectName pattern that matches any J2EEServer MBean, not a
	 * single fixed name.
	 */
	private static String DOMAIN_JMXNAME="j2ee:j2eeType=J2EEServer,*"; 
	
	
	@Override
	public int getRuningStatus() 
	{
		MBeanServerConnection conn = jmxFactory.getConnection();
		// The attribute is cast to Integer and unboxed, so a null State throws
		// NullPointerException.
		return (Integer) MBeanInvokeUtils
				.getMBeanAttribute(conn, DOMAIN_JMXNAME, "State");
	}

	
	@Override
	public List<String> getLogFiles()
	{
		String[] files = (String[])(MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
				DOMAIN_JMXNAME, "getLogFiles", new Object[]{}, new String[]{}));
		
		// Arrays.asList returns a fixed-size list backed by the array, so adding or removing
		// entries throws.
		return Arrays.asList(files);
		
	}


	@Override
	public DomainModel getDomainStatus() {
		DomainModel model = new DomainModel();
		
		MBeanServerConnection conn = jmxFactory.getConnection();
		int status = (Integer) MBeanInvokeUtils
				.getMBeanAttribute(conn, DOMAIN_JMXNAME, "State");
		
		// This calls the fetchLogFiles operation with no arguments.
		String[] files = (String[])(MBeanInvokeUtils.invoke(jmxFactory.getConnection(),
				DOMAIN_JMXNAME, "fetchLogFiles", new Object[]{}, new String[]{}));
		model.setStatus(status);
		model.setLogfiles(Arrays.asList(files));
		
		return model;
	}
	
	

}
