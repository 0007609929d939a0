/*
 * Contract for reading a snapshot of a JVM's runtime configuration as a VMConfig.
 */
package com.fensalor.aasadmin.core.jvm;

import com.fensalor.aasadmin.core.jvm.model.VMConfig;
import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;

public interface VMConfigService {
	public VMConfig getVMConfig() throws PlatformRuntimeException;
}
