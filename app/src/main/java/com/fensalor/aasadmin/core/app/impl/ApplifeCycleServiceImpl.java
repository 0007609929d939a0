/*
 * Carries out application lifecycle requests (deploy, undeploy, start, stop, restart) by
 * delegating each one to an injected AppServerService. It returns that service's boolean
 * unchanged.
 */
package com.fensalor.aasadmin.core.app.impl;

import com.fensalor.aasadmin.core.app.AppLifeCycleService;
import com.fensalor.aasadmin.core.server.app.AppServerService;
import com.fensalor.aasadmin.core.server.app.model.AppDeployModel;
import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;

public class ApplifeCycleServiceImpl implements AppLifeCycleService {
  /**
   * The only collaborator; all six operations fail until it is set through setAppServerService.
   */
  private AppServerService appServerService;

  @Override
  public boolean undeploy(String appName) throws PlatformRuntimeException {
    // No existence check is made here, unlike AppManagerServiceImpl's update; the result and any
    // exception come from the server service.
    return appServerService.undeploy(appName);
  }

  @Override
  public boolean stop(String appName) throws PlatformRuntimeException {
    return appServerService.stop(appName);
  }

  @Override
  public boolean start(String appName) throws PlatformRuntimeException {
    return appServerService.start(appName);
  }

  @Override
  public boolean restart(String appName) throws PlatformRuntimeException {
    return appServerService.restart(appName);
  }

  @Override
  public boolean deployAppInClient(AppDeployModel model) throws PlatformRuntimeException {
    return appServerService.deployAppInClient(model);
  }

  @Override
  public boolean deployAppInServer(AppDeployModel model) throws PlatformRuntimeException {
    // Both deploy variants pass the same model straight through; which target is used depends only
    // on the method called.
    return appServerService.deployAppInServer(model);
  }

  
  public AppServerService getAppServerService() {
    return appServerService;
  }

  
  public void setAppServerService(AppServerService appServerService) {
    this.appServerService = appServerService;
  }
}
