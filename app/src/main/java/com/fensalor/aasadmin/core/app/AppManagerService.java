/*
 * Declares read and update access to an application's deployment settings, its library and AAR
 * entries, and its EJB, RAR and web modules, plus a listing of all applications. Deployment
 * settings travel as an AppDeployModel keyed by application name. Modules come back as typed
 * lists.
 */
package com.fensalor.aasadmin.core.app;

import com.fensalor.aasadmin.core.server.app.model.AppConfigModel;
import com.fensalor.aasadmin.core.server.app.model.AppDeployModel;
import com.fensalor.aasadmin.core.server.app.model.EjbModule;
import com.fensalor.aasadmin.core.server.app.model.RARModule;
import com.fensalor.aasadmin.core.server.app.model.WebModule;
import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;

import java.util.List;

public interface AppManagerService  {

  AppDeployModel getAppDeployConfig(String appName) throws PlatformRuntimeException;

  void updateAppDeployConfig(AppDeployModel appDeployModel);

  /**
   * AAR entries are read as an array and deleted as an array of names, but added as one string.
   */
  String[] getAppAARsConfig(String appName);

  boolean addAppAARConfig(String appName, String aarPaths);

  boolean delAppAARsConfig(String appName, String[] arrName);

  /**
   * Library entries are read as one string and deleted by a single name, unlike the array-based
   * AAR methods.
   */
  String getAppLibsConfig(String appName);

  boolean addAppLibsConfig(String appName, String libpaths);

  boolean delAppLibsConfig(String appName, String libname);

  AppConfigModel getApplication(String appName) throws PlatformRuntimeException;

  List<EjbModule> listAppEjbModule(String appName)throws PlatformRuntimeException;

  List<RARModule> listAppRARModule(String appName)throws PlatformRuntimeException;

  List<WebModule> listAppWebModule(String appName)throws PlatformRuntimeException;

  List<? extends AppConfigModel> listApplications() throws PlatformRuntimeException;
}
