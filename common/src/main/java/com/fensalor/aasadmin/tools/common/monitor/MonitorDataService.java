package com.fensalor.aasadmin.tools.common.monitor;

/**
 * <h1>数据提供类</h1>
 * 
 * 从{@link MonitorDataSampleService}进行初始化
 */
public interface MonitorDataService {

    /**
     * 提供模型类的监控数据
     * @param <T>   模型类
     * @return  模型类数据
     */
    public <T extends MonitorData> T getMonitorData();

}
