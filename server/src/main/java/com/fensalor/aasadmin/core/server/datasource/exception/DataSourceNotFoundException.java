/*
 * Checked exception for a data source name with no match. Both constructors pass the shared
 * message with code AAS-M060023 to PlatformException and fill its placeholder {0} with the name.
 * They also keep the name in a field that callers can read back.
 */
package com.fensalor.aasadmin.core.server.datasource.exception;

import com.fensalor.aasadmin.tools.common.excption.ExceptionMessage;
import com.fensalor.aasadmin.tools.common.excption.PlatformException;

/**
 * dadmin数据源名不存在异常
 */
public class DataSourceNotFoundException extends PlatformException {
    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;


    // 定义错误代码与描述
    private static final ExceptionMessage DS_NOTFOUND_ERROR = new ExceptionMessage(
            "AAS-M060023", "datasource ''{0}'' not found");

    /**
     * Holds the same name that went into the message.
     */
    private String dsName;

    /**
     * 构造函数
     * 
     * @param dsName
     *            数据源名称
     */
    public DataSourceNotFoundException(String dsName) {
        // Wraps the name in a one-element array so that it fills placeholder {0}.
        super(DS_NOTFOUND_ERROR, new Object[]{dsName});
        this.dsName = dsName;
    }

    /**
     * 构造函数
     * 
     * @param cause
     *            前一个异常
     * @param dsName
     *            数据源名称
     */
    public DataSourceNotFoundException(Throwable cause, String dsName) {
        // Same as the constructor above, but also passes on the underlying cause.
        super(DS_NOTFOUND_ERROR, cause, new Object[]{dsName});
        this.dsName = dsName;
    }


    /**
     * 获取数据源名称
     * 
     * @return 数据源名称
     */
    public String getDsName() {
        return dsName;
    }

    /**
     * 设置数据源名称
     * 
     * @param dsName
     *            数据源名称
     */
    public void setDsName(String dsName) {
        // Changes only this field; the argument array handed to the superclass at construction
        // still holds the earlier name.
        this.dsName = dsName;
    }


}
