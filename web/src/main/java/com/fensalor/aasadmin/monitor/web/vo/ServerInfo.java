/*
 * Value object for one server that extends AbstractServer and implements Commercial and
 * CommercialApplicationServer. It carries license and login details: licensee, product number, CPU
 * and connection counts, start and end dates, a licensee date kept as a string, a user name and a
 * password. Fields are protected so that subclasses can read them directly, and each accessor gets
 * or sets its field with no checks.
 */
package com.fensalor.aasadmin.monitor.web.vo;

import com.fensalor.aasadmin.core.server.CommercialApplicationServer;
import com.fensalor.aasadmin.tools.common.AbstractServer;
import com.fensalor.aasadmin.tools.common.Commercial;

import java.util.Date;

public class ServerInfo extends AbstractServer implements Commercial, CommercialApplicationServer {
	protected String licensee;
	protected String productNumber;
	protected int cpuAmount;
	protected int connections;
	protected Date startDate;
	protected Date endDate;
	/**
	 * Unlike startDate and endDate, this date is held as text, so no parsing or formatting happens
	 * here.
	 */
	protected String licenseeDate;
	protected String username;
	protected String password;
	
	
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
	public String getLicenseeDate() {
		return licenseeDate;
	}
	public void setLicenseeDate(String licenseeDate) {
		this.licenseeDate = licenseeDate;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
