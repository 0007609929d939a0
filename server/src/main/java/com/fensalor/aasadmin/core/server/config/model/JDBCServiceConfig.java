/*
 * Holds two JDBC service switches and a read-only StateString, each tagged with an MBeanAttribute
 * name that differs from its Java field name, so the annotation value is what links them. Unset
 * switches read false.
 */
package com.fensalor.aasadmin.core.server.config.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

public class JDBCServiceConfig {
	@MBeanAttribute("EnableActiveConnTrace")
	private boolean activeConnectionTrace;
	
	@MBeanAttribute("IgnoreSetAutoCommitInTransaction")
	private boolean ignoreSetAutoCommit;
	
	/**
	 * readOnly = true is only a mark on the annotation, and setStateString still assigns without a
	 * check.
	 */
	@MBeanAttribute(value = "StateString", readOnly = true)
	private String stateString;
	
	public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }

	public boolean getActiveConnectionTrace() {
		return activeConnectionTrace;
	}

	public void setActiveConnectionTrace(boolean activeConnectionTrace) {
		this.activeConnectionTrace = activeConnectionTrace;
	}

	public boolean getIgnoreSetAutoCommit() {
		return ignoreSetAutoCommit;
	}

	public void setIgnoreSetAutoCommit(boolean ignoreSetAutoCommit) {
		this.ignoreSetAutoCommit = ignoreSetAutoCommit;
	}
	
}
