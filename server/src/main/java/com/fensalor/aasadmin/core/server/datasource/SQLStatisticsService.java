package com.fensalor.aasadmin.core.server.datasource;

import java.util.Map;

/**
 *sql运行时监控服务
 */
public interface SQLStatisticsService{
    /**
     * 列出数据源的监控信息
     * 
     * @return 监控信息
     */
    Map<String, Object> listDataSource(String eventType, String dsName, Integer count, Integer level);
    
    /**
     * 开启运行时监控
     * 
     * @param count
     *            监控队列大小
     */
    void enable(Integer count);
    
    /**
     * 关闭运行时监控
     */
    void disable(Integer count);
    
    
    /**
     * 判断是否允许数据库追踪
     */
    Boolean isTraceAllow(Integer traceLevel);
}
