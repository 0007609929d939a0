/*
 * Holds a server's licence terms as plain mutable fields behind the Commercial accessors:
 * licensee, product number, CPU count, connection count, and start and end dates. The rest of the
 * server's state comes from AbstractServer. No setter checks its argument, and the dates are
 * stored as the same Date objects the caller passed.
 */
package com.fensalor.aasadmin.tools.common;

import java.util.Date;

public abstract class AbstractCommercialServer extends AbstractServer
		implements
			Commercial {

	protected String licensee;

	protected String productNumber;

	protected int cpuAmount;

	protected int connections;

	protected Date startDate;

	/**
	 * Either date stays null until it is set, and nothing here checks that startDate comes before
	 * endDate.
	 */
	protected Date endDate;

	public String getLicensee() {
		return licensee;
	}

	public void setLicensee(String licensee) {
		this.licensee = licensee;
	}

	public String getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}

	public int getCpuAmount() {
		return cpuAmount;
	}

	public void setCpuAmount(int cpuAmount) {
		this.cpuAmount = cpuAmount;
	}

	public int getConnections() {
		return connections;
	}

	public void setConnections(int connections) {
		this.connections = connections;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

}
