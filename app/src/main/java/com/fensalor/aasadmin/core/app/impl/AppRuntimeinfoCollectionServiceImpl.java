/*
 * Serves per-application runtime statistics by forwarding each request to an injected
 * AppServerService. It neither caches nor transforms the data. The service must be set before any
 * lookup is made.
 */
package com.fensalor.aasadmin.core.app.impl;

import com.fensalor.aasadmin.core.app.AppRuntimeinfoCollectionService;
import com.fensalor.aasadmin.core.server.app.AppServerService;
import com.fensalor.aasadmin.core.server.app.model.EjbStatisticsInfo;
import com.fensalor.aasadmin.core.server.app.model.HttpSessionCountInfo;
import com.fensalor.aasadmin.core.server.app.model.JspStatisticsInfo;
import com.fensalor.aasadmin.core.server.app.model.ServletStatisticsInfo;
import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;

import java.util.List;

public class AppRuntimeinfoCollectionServiceImpl implements AppRuntimeinfoCollectionService {
  /**
   * Shared by all four lookups; it is null until setAppServerService is called.
   */
  private AppServerService appServerService;

  /**
   * {@inheritDoc }
   */
  @Override
  public HttpSessionCountInfo getHttpSessionCount(String app) throws PlatformRuntimeException {
    // The session count is a single object, while the other lookups return lists.
    return appServerService.getHttpSessionCount(app);
  }

  /**
   * {@inheritDoc }
   */
  @Override
  public List<EjbStatisticsInfo> getEJBStatistics(String app) throws PlatformRuntimeException {
    return appServerService.getEJBStatistics(app);
  }

  /**
   * {@inheritDoc }
   */
  @Override
  public List<ServletStatisticsInfo> getServletStatistics(String app)
                                                                throws PlatformRuntimeException {
    return appServerService.getServletStatistics(app);
  }

  /**
   * {@inheritDoc }
   */
  @Override
  public List<JspStatisticsInfo> getJspStatisticsInfo(String app) throws PlatformRuntimeException {
    // Returns the server service's list as is; no copy is made here.
    return appServerService.getJspStatisticsInfo(app);
  }

  /**Get the appServerService.
   *
   * @return the appServerService.
   */
  public AppServerService getAppServerService() {
    return appServerService;
  }

  /**Set the appServerService.
   *
   * @param appServerService the appServerService to set.
   */
  public void setAppServerService(AppServerService appServerService) {
    // Replacing the service affects all later lookups on this instance.
    this.appServerService = appServerService;
  }
}
