/*
 * Checked exception for a data source name that is already taken. Both constructors pass the
 * shared message with code AAS-M060022 to PlatformException and fill its placeholder {0} with the
 * name. They also keep the name in a field for callers.
 */
package com.fensalor.aasadmin.core.server.datasource.exception;

import com.fensalor.aasadmin.tools.common.excption.ExceptionMessage;
import com.fensalor.aasadmin.tools.common.excption.PlatformException;

/**
 * dadmin数据源名已经存在异常
 */
public class DataSourceExistsException extends PlatformException {
    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;


    // 定义错误代码与描述
    private static final ExceptionMessage DS_NAME_EXISTS_ERROR = new ExceptionMessage(
            "AAS-M060022", "datasource name ''{0}'' already extsts");

    /**
     * Holds the same name that went into the message.
     */
    private String dsName;// 数据源

    /**
     * 构造函数
     * 
     * @param dsName
     *            数据源名
     */
    public DataSourceExistsException(String dsName) {
        // Wraps the name in a one-element array so that it fills placeholder {0}.
        super(DS_NAME_EXISTS_ERROR, new Object[]{dsName});
        this.dsName = dsName;
    }

    /**
     * 构造函数
     * 
     * @param cause
     *            异常对象
     * @param dsName
     *            数据源名
     */
    public DataSourceExistsException(Throwable cause, String dsName) {
        // Same as the constructor above, but also passes on the cause for chaining.
        super(DS_NAME_EXISTS_ERROR, cause, new Object[]{dsName});
        this.dsName = dsName;
    }


    /**
     * 获取数据源名
     * 
     * @return 数据源名
     */
    public String getDsName() {
        return dsName;
    }


    /**
     * 设置数据源名
     * 
     * @param dsName
     *            数据源名
     */
    public void setDsName(String dsName) {
        // Changes only this field; the argument array handed to the superclass at construction
        // still holds the earlier name.
        this.dsName = dsName;
    }


}
