/*
 * Implements application management by handing every call to an injected AppServerService. Only
 * updateAppDeployConfig adds logic of its own: it checks that the application exists before
 * writing. Results and exceptions from the server service pass through unchanged.
 */
package com.fensalor.aasadmin.core.app.impl;

import com.fensalor.aasadmin.core.app.AppManagerService;
import com.fensalor.aasadmin.core.app.AppNotExistException;
import com.fensalor.aasadmin.core.server.app.AppServerService;
import com.fensalor.aasadmin.core.server.app.model.AppConfigModel;
import com.fensalor.aasadmin.core.server.app.model.AppDeployModel;
import com.fensalor.aasadmin.core.server.app.model.EjbModule;
import com.fensalor.aasadmin.core.server.app.model.RARModule;
import com.fensalor.aasadmin.core.server.app.model.WebModule;
import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;

import java.util.List;

public class AppManagerServiceImpl implements AppManagerService {
  /**
   * Holds the single back-end for every method; it must be injected through setAppServerService
   * before use.
   */
  private AppServerService appServerService;

  /**
   * {@inheritDoc }
   */
  @Override
  public AppDeployModel getAppDeployConfig(String appName) throws PlatformRuntimeException {
    // Returns whatever the server service returns, including null for an unknown name, which
    // updateAppDeployConfig relies on.
    return appServerService.getAppDeployConfig(appName);
  }

  /**
   * {@inheritDoc }
   */
  // 应用管理
  @Override
  public AppConfigModel getApplication(String appName) throws PlatformRuntimeException {
    return appServerService.getApplication(appName);
  }

  /**
   * {@inheritDoc }
   */
  @Override
  public List<EjbModule> listAppEjbModule(String appName) throws PlatformRuntimeException {
    return appServerService.listAppEjbModule(appName);
  }

  /**
   * {@inheritDoc }
   */
  @Override
  public List<RARModule> listAppRARModule(String appName) throws PlatformRuntimeException {
    return appServerService.listAppRARModule(appName);
  }

  /**
   * {@inheritDoc }
   */
  @Override
  public List<WebModule> listAppWebModule(String appName) throws PlatformRuntimeException {
    return appServerService.listAppWebModule(appName);
  }

  /**
   * {@inheritDoc }
   */
  @Override
  public List<? extends AppConfigModel> listApplications() throws PlatformRuntimeException {
    return appServerService.listApplications();
  }

  // 版本发布配置
  /**
   * {@inheritDoc }
   */
  @Override
  public void updateAppDeployConfig(AppDeployModel appDeployModel) {
    // Reads the current configuration by the model's application name first. A null result means
    // no such application, so AppNotExistException is thrown and no update is attempted.
    if (appServerService.getAppDeployConfig(appDeployModel.getAppName()) == null) {
      throw new AppNotExistException(appDeployModel.getAppName());
    }
    // Reached only when a configuration already exists for that name.
    appServerService.updateAppDeployConfig(appDeployModel);
  }

  /**
   * Get the appServerService.
   *
   * @return the appServerService.
   */
  public AppServerService getAppServerService() {
    return appServerService;
  }

  /**
   * Set the appServerService.
   *
   * @param appServerService the appServerService to set.
   */
  public void setAppServerService(AppServerService appServerService) {
    this.appServerService = appServerService;
  }

  /**
   * The library and AAR methods below do no existence check. Their boolean or null results come
   * straight from the server service.
   */
  @Override
  public String getAppLibsConfig(String appName) {
    return appServerService.getAppLibsConfig(appName);
  }

  @Override
  public boolean addAppLibsConfig(String appName, String libpaths) {
    return appServerService.addAppLibsConfig(appName, libpaths);
  }

  @Override
  public boolean delAppLibsConfig(String appName, String libname) {
    return appServerService.delAppLibsConfig(appName, libname);
  }

  @Override
  public String[] getAppAARsConfig(String appName) {
    return appServerService.getAppAARsConfig(appName);
  }

  @Override
  public boolean addAppAARConfig(String appName, String aarPaths) {
    return appServerService.addAppAARConfig(appName, aarPaths);
  }

  @Override
  public boolean delAppAARsConfig(String appName, String[] arrName) {
    // The array of names is passed through without filtering, so empty or duplicate entries reach
    // the server service as given.
    return appServerService.delAppAARsConfig(appName, arrName);
  }
}
