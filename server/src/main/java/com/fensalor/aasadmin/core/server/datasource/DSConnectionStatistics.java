/*
 * Holds one data source's connection pool figures: a name, two int gauges and four long counters,
 * each with a plain getter and setter. Every field except dsName carries an MBeanAttribute
 * annotation with readOnly = true and gives the attribute name it stands for, e.g.
 * currentConnectCount as CurrentConnectionCount. The class has no logic of its own and checks
 * nothing, so any value, including a negative count or a null name, is stored as given.
 */
package com.fensalor.aasadmin.core.server.datasource;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

/**
 * 数据源参数
 */
public class DSConnectionStatistics {
    /**
     * The only field with no MBeanAttribute annotation; it says which data source the figures
     * belong to.
     */
    private String dsName;
    @MBeanAttribute(value = "CurrentConnectionCount", readOnly = true)
    private int currentConnectCount;
    @MBeanAttribute(value = "CurrentAvailableConnectionCount", readOnly = true)
    private int currentAvailableConnectCount;
    @MBeanAttribute(value = "CloseCount", readOnly = true)
    private long closeCount;
    @MBeanAttribute(value = "CreateCount", readOnly = true)
    private long createCount;
    @MBeanAttribute(value = "TimeoutCount", readOnly = true)
    private long timeoutCount;
    @MBeanAttribute(value = "AbandonCount", readOnly = true)
    private long abandonCount;
    
    /**
     * Leaves dsName null and every count at zero until the setters fill them in.
     */
    public DSConnectionStatistics() {
        
    }
    
    /**
     * Sets only the name and the two int gauges; closeCount, createCount, timeoutCount and
     * abandonCount stay at zero, so callers that need them must call their setters afterwards.
     */
    public DSConnectionStatistics(String dsName, int currentConnectCount,
            int currentAvailableConnectCount) {
        this.dsName = dsName;
        this.currentConnectCount = currentConnectCount;
        this.currentAvailableConnectCount = currentAvailableConnectCount;
    }
    
    /**
     * 获取当前连接数
     * 
     * @return 当前连接数
     */
    public int getCurrentConnectCount() {
        return currentConnectCount;
    }


    /**
     * 设置当前连接数
     * 
     * @param currentConnectCount
     *            参数
     */
    public void setCurrentConnectCount(int currentConnectCount) {
        this.currentConnectCount = currentConnectCount;
    }


    /**
     * 获取当前可用连接数
     * 
     * @return 当前可用连接数
     */
    public int getCurrentAvailableConnectCount() {
        return currentAvailableConnectCount;
    }


    /**
     * 设置当前可用连接数
     * 
     * @param currentAvailableConnectCount
     *            参数
     */
    public void setCurrentAvailableConnectCount(int currentAvailableConnectCount) {
        this.currentAvailableConnectCount = currentAvailableConnectCount;
    }


    public String getDsName() {
        return dsName;
    }


    public void setDsName(String dsName) {
        this.dsName = dsName;
    }

    public long getCloseCount() {
        return closeCount;
    }

    public void setCloseCount(long closeCount) {
        this.closeCount = closeCount;
    }

    public long getAbandonCount() {
        return abandonCount;
    }

    public void setAbandonCount(long abandonCount) {
        this.abandonCount = abandonCount;
    }

    public long getTimeoutCount() {
        return timeoutCount;
    }

    public void setTimeoutCount(long timeoutCount) {
        this.timeoutCount = timeoutCount;
    }

    public long getCreateCount() {
        return createCount;
    }

    public void setCreateCount(long createCount) {
        this.createCount = createCount;
    }
    
    
}
