package com.fensalor.aasadmin.core.os;

import com.fensalor.aasadmin.core.os.model.OsConfig;
import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;

/**
 * 服务器版本信息
 * 主要从服务器本地获取配置信息
 *
 */
public interface OSManagerService {
	/**
	 * 获取服务器系统配置信息
	 */
	public OsConfig getOSConfig() throws PlatformRuntimeException;
}
