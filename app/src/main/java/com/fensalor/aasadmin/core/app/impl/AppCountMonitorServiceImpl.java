/*
 * Produces a monitoring sample that holds only the number of applications. The number comes from
 * the injected AppServerService.
 */
package com.fensalor.aasadmin.core.app.impl;

import com.fensalor.aasadmin.core.app.model.AppCountStatistics;
import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.server.app.AppServerService;
import com.fensalor.aasadmin.core.server.app.model.AppConfigModel;
import com.fensalor.aasadmin.tools.common.monitor.MonitorDataService;

import java.util.List;

public class AppCountMonitorServiceImpl extends AbstractJMXBasedService
                         implements MonitorDataService {
  /**
   * Must be set through the setter before getMonitorData is called.
   */
  private AppServerService appServerService;

  @Override
  public AppCountStatistics getMonitorData() {
    // The list is used directly, so the count is its size; an empty list gives a count of 0.
    List<? extends AppConfigModel> appList = appServerService.listApplications();
    return new AppCountStatistics(appList.size());
  }

  
  public AppServerService getAppServerService() {
    return appServerService;
  }

  
  public void setAppServerService(AppServerService appServerService) {
    this.appServerService = appServerService;
  }

}
