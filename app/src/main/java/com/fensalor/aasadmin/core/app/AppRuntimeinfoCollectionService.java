/*
 * Declares per-application runtime statistics lookups: session counts, and EJB, servlet and JSP
 * statistics. Each lookup takes the application name and may throw PlatformRuntimeException.
 */
package com.fensalor.aasadmin.core.app;

import com.fensalor.aasadmin.core.server.app.model.EjbStatisticsInfo;
import com.fensalor.aasadmin.core.server.app.model.HttpSessionCountInfo;
import com.fensalor.aasadmin.core.server.app.model.JspStatisticsInfo;
import com.fensalor.aasadmin.core.server.app.model.ServletStatisticsInfo;
import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;

import java.util.List;

public interface AppRuntimeinfoCollectionService {
  /**
   * 获取目标应用的Session信息
   * 
   * @param appName 应用名称
   * 
   * @return {@link HttpSessionCountInfo}
   */
  HttpSessionCountInfo getHttpSessionCount(String appName)throws PlatformRuntimeException;

  /**
   * Returns one entry per item reported for the application, rather than a single aggregate like
   * the session count.
   */
  List<EjbStatisticsInfo>getEJBStatistics(String appName)throws PlatformRuntimeException;
  
  List<ServletStatisticsInfo> getServletStatistics(String appName)throws PlatformRuntimeException;

  /**
   * The servlet and JSP lookups follow the same list-per-application shape as the EJB lookup.
   */
  List<JspStatisticsInfo> getJspStatisticsInfo(String appName)throws PlatformRuntimeException;
}
