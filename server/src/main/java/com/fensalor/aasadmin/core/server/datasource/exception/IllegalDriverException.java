/*
 * Extends PlatformRuntimeException with code AAS-M060024 for a data source whose driver is
 * rejected. The data source name fills placeholder {0} and, unlike the other data source
 * exceptions, is not kept in a field.
 */
package com.fensalor.aasadmin.core.server.datasource.exception;

import com.fensalor.aasadmin.tools.common.excption.ExceptionMessage;
import com.fensalor.aasadmin.tools.common.excption.PlatformRuntimeException;

/**
 * 非法的数据库驱动异常
 */
public class IllegalDriverException extends PlatformRuntimeException {

    /**
     * 版本号
     */
    private static final long serialVersionUID = -2841856844259262283L;
    
    // 定义错误代码与描述
    private static final ExceptionMessage ILLEGAL_DRIVER_ERROR = new ExceptionMessage(
            "AAS-M060024", "DS name {0} driver is illegal");

    /**
     * The only constructor. There is no cause variant, so no underlying exception can be chained
     * through it.
     */
    public IllegalDriverException(String dsName) {
        super(ILLEGAL_DRIVER_ERROR, new Object[]{dsName});
    }

}
