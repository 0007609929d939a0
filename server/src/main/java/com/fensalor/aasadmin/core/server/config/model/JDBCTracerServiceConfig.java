/*
 * Holds JDBC tracing and abandoned-connection settings. These are trace and stack-trace switches,
 * an abandon check with its timeout, removal of abandoned connections and a maximum duration, each
 * tagged with an MBeanAttribute name, plus an untagged jdbcTracerEnabled flag and a read-only
 * StateString. Values pass in and out through setters and getters unchanged, so zero or negative
 * timeouts and durations are kept as given.
 */
package com.fensalor.aasadmin.core.server.config.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

public class JDBCTracerServiceConfig {
	/**
	 * This field is untagged, so unlike its neighbours it has no attribute name.
	 */
	private boolean jdbcTracerEnabled;
	
	@MBeanAttribute("TraceAllow")
	private boolean traceAllow;
	
	@MBeanAttribute("StackTraceAllow")
	private boolean stackTraceAllow;
	
	@MBeanAttribute("CheckAbandoned")
    private boolean jdbcAbandonEnabled;
	
	@MBeanAttribute("CheckAbandonedTimeout")
    private int jdbcAbandonTimeout;
	
	@MBeanAttribute("RemoveAbandoned")
    private boolean jdbcReapEnabled;
	
	@MBeanAttribute("MaxDuration")
    private int jdbcMaxDuration;
	
	@MBeanAttribute(value = "StateString", readOnly = true)
	private String stateString;
	
	public boolean isJdbcTracerEnabled() {
        return jdbcTracerEnabled;
    }

    public void setJdbcTracerEnabled(boolean jdbcTracerEnabled) {
        this.jdbcTracerEnabled = jdbcTracerEnabled;
    }

	public boolean isTraceAllow() {
		return traceAllow;
	}

	public void setTraceAllow(boolean traceAllow) {
		this.traceAllow = traceAllow;
	}

	public boolean isStackTraceAllow() {
		return stackTraceAllow;
	}

	public void setStackTraceAllow(boolean stackTraceAllow) {
		this.stackTraceAllow = stackTraceAllow;
	}

	public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }

    public boolean isJdbcAbandonEnabled() {
        return jdbcAbandonEnabled;
    }

    public void setJdbcAbandonEnabled(boolean jdbcAbandonEnabled) {
        this.jdbcAbandonEnabled = jdbcAbandonEnabled;
    }

    public int getJdbcAbandonTimeout() {
        return jdbcAbandonTimeout;
    }

    public void setJdbcAbandonTimeout(int jdbcAbandonTimeout) {
        this.jdbcAbandonTimeout = jdbcAbandonTimeout;
    }

    public boolean isJdbcReapEnabled() {
        return jdbcReapEnabled;
    }

    public void setJdbcReapEnabled(boolean jdbcReapEnabled) {
        this.jdbcReapEnabled = jdbcReapEnabled;
    }

    public int getJdbcMaxDuration() {
        return jdbcMaxDuration;
    }

    public void setJdbcMaxDuration(int jdbcMaxDuration) {
        this.jdbcMaxDuration = jdbcMaxDuration;
    }

    /**
     * The text lists only jdbcTracerEnabled, traceAllow, stackTraceAllow and stateString. Two
     * objects that differ only in the abandon, reap or duration fields print the same, e.g.
     * jdbcAbandonTimeout 30 and 60 give identical strings.
     */
    @Override
	public String toString() {
		return "JDBCTracerServiceConfig [jdbcTracerEnabled=" + jdbcTracerEnabled + ", traceAllow=" + traceAllow
				+ ", stackTraceAllow=" + stackTraceAllow + ", stateString=" + stateString + "]";
	}
}
