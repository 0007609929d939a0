package com.fensalor.aasadmin.core.os;

import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;

/**
 * 服务器Cpu信息
 * 主要从服务器本地获取配置信息
 *
 */
public interface CpuHostpotService {
	  /**
	   * CPU figures for the monitored JVM and its host. The implementation returns 0 when a
	   * value cannot be read.
	   */
	  public  long getProcessCpuTime() throws PlatformRuntimeException;
	  public  double getSystemCpuLoad() throws PlatformRuntimeException;
	  public  double getProcessCpuLoad() throws PlatformRuntimeException;
}
