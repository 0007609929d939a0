package com.fensalor.aasadmin.core.server.datasource;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;
import com.fensalor.aasadmin.tools.common.monitor.MonitorData;

/**
 * 事务监控信息
 */
public class JTAStatistics extends MonitorData {

    /**
     * Each counter is a read-only MBean attribute. A field that is never set reads as 0, not as
     * missing.
     */
    @MBeanAttribute(value = "CommittedCount", readOnly = true)
    private long committedCount;
    @MBeanAttribute(value = "RolledbackCount", readOnly = true)
    private long rolledbackCount;
    @MBeanAttribute(value = "TimedOutCount", readOnly = true)
    private long timedOutCount;

    /**
     * 获取 committedCount
     * 
     * @return the committedCount
     */
    public long getCommittedCount() {
        return committedCount;
    }

    /**
     * 设置 committedCount
     * 
     * @param committedCount
     *            the committedCount to set
     */
    public void setCommittedCount(long committedCount) {
        this.committedCount = committedCount;
    }

    /**
     * 获取 rolledbackCount
     * 
     * @return the rolledbackCount
     */
    public long getRolledbackCount() {
        return rolledbackCount;
    }

    /**
     * 设置 rolledbackCount
     * 
     * @param rolledbackCount
     *            the rolledbackCount to set
     */
    public void setRolledbackCount(long rolledbackCount) {
        this.rolledbackCount = rolledbackCount;
    }

    /**
     * 获取 timedOutCount
     * 
     * @return the timedOutCount
     */
    public long getTimedOutCount() {
        return timedOutCount;
    }

    /**
     * 设置 timedOutCount
     * 
     * @param timedOutCount
     *            the timedOutCount to set
     */
    public void setTimedOutCount(long timedOutCount) {
        this.timedOutCount = timedOutCount;
    }
}
