/*
 * Reads CPU figures from the OperatingSystem MBean of the monitored JVM, over the JMX connection
 * factory inherited from the base service. Each getter starts from zero and reads one attribute
 * only when the JVM is detected as OpenJDK, HotSpot or J9. Any exception is swallowed, so callers
 * get 0 instead of an error. The methods share only the connection factory and the MBean name.
 */
package com.fensalor.aasadmin.core.os.impl;

import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.HeapDumpUtils;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.os.CpuHostpotService;
import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务器Cpu信息
 * 主要从服务器本地获取配置信息
 *
 */
public class CpuHostpotServiceImpl extends AbstractJMXBasedService implements
		CpuHostpotService {
	
	private final static Logger  logger = LoggerFactory.getLogger(OSManagerServiceImpl.class);
    private static final String BEAN_NAME="java.lang:type=OperatingSystem";
 
	public long getProcessCpuTime() throws PlatformRuntimeException {
		long jvmCpuTime = 0L;
		try{

			
			// Any other JVM vendor skips the read, so the method returns 0.
			if(HeapDumpUtils.isOpenJDK||HeapDumpUtils.isHotspot||HeapDumpUtils.isJ9){
				// The cast expects a Long. A value of another type throws ClassCastException,
				// which the catch turns into 0.
				jvmCpuTime=(Long) MBeanInvokeUtils.
				getMBeanAttribute(jmxFactory.getConnection(),
						BEAN_NAME, "ProcessCpuTime");
			}
		}catch (Exception e) {
			// attribute unavailable: fall back to the default value
		}
		return jvmCpuTime;
	}

	public double getSystemCpuLoad() throws PlatformRuntimeException {
		double jvmSystemCpuLoad = 0.0;
		try {

			if(HeapDumpUtils.isOpenJDK||HeapDumpUtils.isHotspot||HeapDumpUtils.isJ9){
				// The value is cast to Double, and any failure leaves the result at 0.0.
				jvmSystemCpuLoad=(Double) MBeanInvokeUtils.
						getMBeanAttribute(jmxFactory.getConnection(),
								BEAN_NAME, "SystemCpuLoad");
				}
		} catch (Exception e) {
			// attribute unavailable: fall back to the default value
		}
		
		 return jvmSystemCpuLoad;
	}

	public double getProcessCpuLoad() throws PlatformRuntimeException {
		double jvmProCpuload = 0.0 ;
		try{
			
			if(HeapDumpUtils.isOpenJDK||HeapDumpUtils.isHotspot||HeapDumpUtils.isJ9){
				
				jvmProCpuload=(Double) MBeanInvokeUtils.
						getMBeanAttribute(jmxFactory.getConnection(),
								BEAN_NAME, "ProcessCpuLoad");
				
			}
		} catch (Exception e) {
			// attribute unavailable: fall back to the default value
		}
		return jvmProCpuload;
	}

	
	
}
