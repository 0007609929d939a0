package com.fensalor.aasadmin.core.server.datasource.exception;

import com.fensalor.aasadmin.tools.common.excption.PlatformException;

/**
 * dadmin数据源配置异常
 */
public class DataSourceConfigException extends PlatformException {
    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;


    /**
     * 构造函数
     * 
     * @param errorCode
     *            错误代码
     * @param msg
     *            错误消息
     * @param cause
     *            前一个异常描述
     */
    public DataSourceConfigException(String errorCode, String msg, Throwable cause) {
        // Unlike the other data source exceptions, this one takes its code and message directly
        // instead of an ExceptionMessage.
        super(errorCode, msg, cause);
    }

}
