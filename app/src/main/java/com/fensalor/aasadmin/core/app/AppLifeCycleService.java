/*
 * Declares the lifecycle operations on an application, each addressed by name or described by an
 * AppDeployModel. All six methods return a boolean and declare PlatformRuntimeException.
 */
package com.fensalor.aasadmin.core.app;

import com.fensalor.aasadmin.core.server.app.model.AppDeployModel;
import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;

public interface AppLifeCycleService {

  boolean undeploy(String appName) throws PlatformRuntimeException;

  boolean stop(String appName) throws PlatformRuntimeException;

  boolean start(String appName) throws PlatformRuntimeException;

  boolean restart(String appName)throws PlatformRuntimeException;

  boolean deployAppInClient(AppDeployModel model) throws PlatformRuntimeException;

  boolean deployAppInServer(AppDeployModel model) throws PlatformRuntimeException;

}
