/*
 * Signals that a named application cannot be found, always under the fixed error code below.
 */
package com.fensalor.aasadmin.core.app;

import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;

import java.text.MessageFormat;

public class AppNotExistException extends PlatformRuntimeException{
  private static final long serialVersionUID = 1L;
  private static final String ERROR_CODE = "AAS-M080001";//应用[{0}]不存在

  /**
   * Passes the given message to the superclass as is, under the same error code.
   */
  public AppNotExistException(String message, String i18n){
    
    super(ERROR_CODE, message);
  }

  public AppNotExistException(String appName){
    // For example, the name "orders" gives "app name [orders] not exist error!".
    super(ERROR_CODE, MessageFormat.format("app name [{0}] not exist error!", appName));
  }
}
