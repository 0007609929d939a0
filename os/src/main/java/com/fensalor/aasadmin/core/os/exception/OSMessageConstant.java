/*
 * Holds the error code and text used when reading operating system information fails.
 */
package com.fensalor.aasadmin.core.os.exception;

import com.fensalor.aasadmin.tools.common.excption.ExceptionMessage;

public class OSMessageConstant {
    /**
     * AAS-M020001
     */
    public static ExceptionMessage GET_OSCONFIG_ERROR  = new ExceptionMessage("AAS-M020001", "get os information error!");
}
