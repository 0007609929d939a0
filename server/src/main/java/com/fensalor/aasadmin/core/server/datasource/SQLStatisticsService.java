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
    Map<String, Object> listDataSource(String dsName, String eventType, Integer start, Integer limit);
    
    /**
     * 开启运行时监控
     * 
     * @param traceLevel
     *            0: TraceAllow, 1: StackTraceAllow
     */
    void enable(Integer traceLevel);
    
    /**
     * 关闭运行时监控
     */
    void disable(Integer traceLevel);
    
    
    /**
     * 判断是否允许数据库追踪
     */
    Boolean isTraceAllow(Integer traceLevel);
}
