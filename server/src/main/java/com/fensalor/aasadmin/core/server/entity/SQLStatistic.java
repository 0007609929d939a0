/*
 * Data holder for one SQL statistics record: event type, data source name, SQL text, a times
 * value, three timing values and an exception stack as text, on top of AbstractEntity. All numeric
 * fields are boxed Long, so each stays null until set, and the getters return them unchanged. No
 * field is derived from another: executionTime is stored as given and is not computed from
 * startExecutionTime and endExecutionTime.
 */
package com.fensalor.aasadmin.core.server.entity;

/**
 * SQL 统计信息数据
 */
public class SQLStatistic extends AbstractEntity {
    private String eventType;
    private String dsName;
    private String sql;
    /**
     * Boxed Long that is null until setTimes is called; unboxing that null, for example into a
     * long, throws NullPointerException.
     */
    private Long times;
    private Long executionTime;
    /**
     * Holds the stack as a single String rather than a Throwable, so only its text is kept.
     */
    private String exceptionStack;
    private Long startExecutionTime;
    private Long endExecutionTime;
    
    
    public Long getTimes() {
        return times;
    }
    public void setTimes(Long times) {
        this.times = times;
    }
    public String getEventType() {
        return eventType;
    }
    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
    public String getDsName() {
        return dsName;
    }
    public void setDsName(String dsName) {
        this.dsName = dsName;
    }
    public String getSql() {
        return sql;
    }
    public void setSql(String sql) {
        this.sql = sql;
    }
    public Long getExecutionTime() {
        return executionTime;
    }
    public void setExecutionTime(Long executionTime) {
        this.executionTime = executionTime;
    }
    public String getExceptionStack() {
        return exceptionStack;
    }
    public void setExceptionStack(String exceptionStack) {
        this.exceptionStack = exceptionStack;
    }
    public Long getStartExecutionTime() {
        return startExecutionTime;
    }
    public void setStartExecutionTime(Long startExecutionTime) {
        this.startExecutionTime = startExecutionTime;
    }
    public Long getEndExecutionTime() {
        return endExecutionTime;
    }
    public void setEndExecutionTime(Long endExecutionTime) {
        this.endExecutionTime = endExecutionTime;
    }
    
}
