package com.fensalor.aasadmin.tools.common;

import java.util.Date;

/**
 * Licence terms of a server. AbstractCommercialServer keeps the Date objects it is passed, so
 * changing one of those Date objects afterwards also changes the stored start or end date.
 */
public interface Commercial {

	/**
	 * @return the licensee
	 */
	public String getLicensee();

	/**
	 * @param licensee
	 *            the licensee to set
	 */
	public void setLicensee(String licensee);

	/**
	 * @return the productNumber
	 */
	public String getProductNumber();

	/**
	 * @param productNumber
	 *            the productNumber to set
	 */
	public void setProductNumber(String productNumber);

	/**
	 * @return the cpuAmount
	 */
	public int getCpuAmount();

	/**
	 * @param cpuAmount
	 *            the cpuAmount to set
	 */
	public void setCpuAmount(int cpuAmount);

	/**
	 * @return the connections
	 */
	public int getConnections();

	/**
	 * @param connections
	 *            the connections to set
	 */
	public void setConnections(int connections);

	/**
	 * @return the startDate
	 */
	public Date getStartDate();

	/**
	 * @param startDate
	 *            the startDate to set
	 */
	public void setStartDate(Date startDate);

	/**
	 * @return the endDate
	 */
	public Date getEndDate();

	/**
	 * @param endDate
	 *            the endDate to set
	 */
	public void setEndDate(Date endDate);

}
