package com.fensalor.aasadmin.core.server.datasource;

import com.fensalor.aasadmin.core.server.datasource.exception.DataSourceExistsException;
import com.fensalor.aasadmin.core.server.datasource.exception.DataSourceNotFoundException;
import com.fensalor.aasadmin.core.server.jndi.JNDINameAwareService;
import com.fensalor.aasadmin.core.server.jndi.JNDINameExistsException;

import java.util.List;

/**
 * J2EE数据源参数管理服务
 */
public interface DataSourceConfigService extends JNDINameAwareService {

    /**
     * 添加
     * 
     * @param dataSource
     *            数据源对象
     * @param isTest
     *            是否测试连接正常再创建
     * @throws DataSourceExistsException
     *             异常
     * @throws JNDINameExistsException
     *             异常
     */
    void createDataSource(DataSourceConfigModel dataSource, boolean isTest)
            throws DataSourceExistsException, JNDINameExistsException;

    /**
     * 更新
     * 
     * @param dataSource
     *            数据源对象
     * @param isTest
     *            是否测试连接正常再更新
     * @throws DataSourceNotFoundException
     *             异常
     * @throws JNDINameExistsException
     *             异常
     */
    void updateDataSource(DataSourceConfigModel dataSource, boolean isTest)
            throws DataSourceNotFoundException, JNDINameExistsException;

    /**
     * 获取JDBC数据源
     * 
     * @param dsName
     *            数据源名称
     * @return JDBC数据源
     */
    DataSourceConfigModel getDataSource(String dsName);

    /**
     * 删除
     * 
     * @param dsName
     *            数据源名称
     * @throws DataSourceNotFoundException
     *             异常
     */
    void removeDataSource(String dsName) throws DataSourceNotFoundException;
    
    /**
     * 判断数据源名是否存在
     * 
     * @param dsName
     *            数据源名
     * @return 结果
     */
    boolean isResourceExist(String dsName);
    
    /**
     * 启动数据源
     * 
     * @param dsName
     *            数据源名
     * @throws DataSourceNotFoundException
     *             异常
     */
    void startDataSource(String dsName) throws DataSourceNotFoundException;
    
    /**
     * 重新启动数据源
     * 
     * @param dsName
     *            数据源名
     * @throws DataSourceNotFoundException
     *             异常
     */
    void restartDataSource(String dsName) throws DataSourceNotFoundException;

    /**
     * 停止数据源
     * 
     * @param dsName
     *            数据源名
     * @throws DataSourceNotFoundException
     *             异常
     */
    void stopDataSource(String dsName) throws DataSourceNotFoundException;

    /**
     * 测试数据源连接是否正常
     * 
     * @param dsName
     *            数据源名
     * @param sql
     *            测试sql
     * @return true连接正常，false连接不正常
     * @throws DataSourceNotFoundException
     *             异常
     */
    boolean testDataSource(String dsName, String sql) throws DataSourceNotFoundException;

    /**
     * 列出所有数据源
     * 
     * @return 数据源列表
     */
    List<DataSourceConfigModel> listDataSource();
}
