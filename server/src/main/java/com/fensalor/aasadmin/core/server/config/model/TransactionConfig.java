/*
 * Holds transaction service settings: default timeout, retry timeout and interval, server ID,
 * heuristic decision and a transaction-log switch, each tagged with an MBeanAttribute name, plus a
 * read-only state. Setters store values unchanged, so unset ints read 0, Strings read null and the
 * switch reads false.
 */
package com.fensalor.aasadmin.core.server.config.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

public class TransactionConfig {
	@MBeanAttribute("DefaultTimeout")
	private int defaultOvertime;
	
	@MBeanAttribute("RetryTimeout")
	private int retryOvertime;
	
	@MBeanAttribute("RetryInterval")
	private int retryOvertimeInterval;
	
	@MBeanAttribute("TxServerID")
	private String transactionMark;
	
	/**
	 * This is held as a free String, and no set of allowed decisions is checked here.
	 */
	@MBeanAttribute("HeuristicDecision")
	private String inspireDesicion;
	
	@MBeanAttribute("EnableTxLog")
	private boolean openTransactionLog;

	/**
	 * The attribute is StateString, as in the sibling classes, but the field and accessors here
	 * are named runningState. Callers therefore use getRunningState rather than getStateString.
	 */
	@MBeanAttribute(value = "StateString", readOnly = true)
	private String runningState;
	
	public boolean getOpenTransactionLog() {
		return openTransactionLog;
	}

	public void setOpenTransactionLog(boolean openTransactionLog) {
		this.openTransactionLog = openTransactionLog;
	}
	
	public String getRunningState() {
        return runningState;
    }

    public void setRunningState(String runningState) {
        this.runningState = runningState;
    }

	
	public int getDefaultOvertime(){
		return defaultOvertime;
	}

	public void setDefaultOvertime(int defaultOvertime){
		this.defaultOvertime = defaultOvertime;
	}

	public int getRetryOvertime() {
		return retryOvertime;
	}

	public void setRetryOvertime(int retryOvertime) {
		this.retryOvertime = retryOvertime;
	}

	public int getRetryOvertimeInterval() {
		return retryOvertimeInterval;
	}

	public void setRetryOvertimeInterval(int retryOvertimeInterval) {
		this.retryOvertimeInterval = retryOvertimeInterval;
	}

	public String getTransactionMark() {
		return transactionMark;
	}

	public void setTransactionMark(String transactionMark) {
		this.transactionMark = transactionMark;
	}

	public String getInspireDesicion() {
		return inspireDesicion;
	}

	public void setInspireDesicion(String inspireDesicion) {
		this.inspireDesicion = inspireDesicion;
	}
	
}
