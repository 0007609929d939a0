/*
 * Checked exception carrying an ExceptionMessage's code and text. Each constructor passes its
 * arguments straight to the matching PlatformException constructor, which formats the text when
 * params are given.
 */
package com.fensalor.aasadmin.tools.common.excption;

/**
 * 
 * <h1>监控服务关闭异常</h1>
 * 
 */
public class MonitorServiceDisabledException extends PlatformException {

    public MonitorServiceDisabledException(ExceptionMessage message) {
        super(message);
    }

    public MonitorServiceDisabledException(ExceptionMessage message, Throwable cause) {
        super(message, cause);
    }

    public MonitorServiceDisabledException(ExceptionMessage message, Throwable cause, Object... params) {
        super(message, cause, params);
    }
}
