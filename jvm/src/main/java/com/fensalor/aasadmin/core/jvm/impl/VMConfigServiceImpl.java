/*
 * Builds a VMConfig from the runtime MXBean of either the local JVM or a remote one reached
 * through the inherited jmxFactory connection. getVMConfig chooses the source on each call and
 * copies paths, names, spec and VM identity, start time and uptime. It converts failures so that
 * I/O errors become JMXException and anything else becomes VMServiceException.
 */
package com.fensalor.aasadmin.core.jvm.impl;

import com.fensalor.aasadmin.core.jvm.VMConfigService;
import com.fensalor.aasadmin.core.jvm.exception.VMServiceException;
import com.fensalor.aasadmin.core.jvm.jmx.JMXFactory;
import com.fensalor.aasadmin.core.jvm.jmx.MBeanConst;
import com.fensalor.aasadmin.core.jvm.jmx.exception.JMXException;
import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.model.HotSpotDiagnostic;
import com.fensalor.aasadmin.core.jvm.model.VMConfig;
import com.fensalor.aasadmin.core.jvm.model.VMOption;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VMConfigServiceImpl extends AbstractJMXBasedService implements VMConfigService {

	private static final Logger logger = LoggerFactory.getLogger(VMConfigServiceImpl.class);

	@Override
	public VMConfig getVMConfig() {
		RuntimeMXBean rmxb = null;
		VMConfig config = new VMConfig();
		try {
			// A null jmxFactory means the local JVM. Otherwise a proxy is built over the remote
			// connection on every call, so a factory set later takes effect at once.
			if (null == jmxFactory) {
				rmxb = ManagementFactory.getRuntimeMXBean();
			} else {
				rmxb = ManagementFactory.newPlatformMXBeanProxy(jmxFactory.getConnection(), "java.lang:type=Runtime",
						RuntimeMXBean.class);
			}
			// getBootClassPath throws UnsupportedOperationException when the VM has no boot class
			// path mechanism. Catching it here keeps the rest of the config instead of failing the
			// whole call, and records the reason in the field itself.
			try {
				config.setBootClassPath(rmxb.getBootClassPath());
			} catch (Exception e) {
				config.setBootClassPath("unavailable:" + e.getMessage());
			}
			config.setClassPath(rmxb.getClassPath());
			config.setLibraryPath(rmxb.getLibraryPath());
			config.setName(rmxb.getName());
			config.setSpecName(rmxb.getSpecName());
			config.setSpecVendor(rmxb.getSpecVendor());
			config.setSpecVersion(rmxb.getSpecVersion());
			config.setStartTime(rmxb.getStartTime());
			config.setUptime(rmxb.getUptime());
			config.setVmName(rmxb.getVmName());
			config.setVmVendor(rmxb.getVmVendor());
			config.setVmVersion(rmxb.getVmVersion());

		} catch (IOException ioe) {
			// Reached when getConnection or a proxied getter fails on the wire. The JMXException
			// thrown here escapes the method, because the next catch clause only guards the try
			// block.
			logger.error("jmx conction error!");
			throw new JMXException(MBeanConst.MBEAN_CONNECTION_ERROR, ioe);
		} catch (Exception ex) {
			logger.error("getVMConfig error!");
			throw new VMServiceException(ex);
		}
		return config;
	}

	public boolean updateVmParameter(String parameter) throws VMServiceException {
		throw new UnsupportedOperationException();
	}

	public VMOption getVMOptions(HotSpotDiagnostic hsd) throws VMServiceException {
		throw new UnsupportedOperationException();
	}

	public boolean setVMOptions(HotSpotDiagnostic hsd, String value) throws VMServiceException {
		throw new UnsupportedOperationException();
	}

	public JMXFactory getFacory() {
		return jmxFactory;
	}

	/**
	 * Writes the inherited jmxFactory; passing null switches getVMConfig back to the local JVM.
	 */
	public void setFacory(JMXFactory facory) {
		this.jmxFactory = facory;
	}
	
}
