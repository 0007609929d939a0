package com.fensalor.aasadmin.tools.common;

/**
 * Describes a server: name, host, port, type, product and vendor details, and its home directory.
 * Only accessors are declared. Nothing here limits nulls or the port range, so callers must check
 * these themselves.
 */
public interface Server {

	/**
	 * @return the name
	 */
	public String getName();

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name);

	/**
	 * @return the host
	 */
	public String getHost();

	/**
	 * @param host
	 *            the host to set
	 */
	public void setHost(String host);

	/**
	 * @return the port
	 */
	public int getPort();

	/**
	 * @param port
	 *            the port to set
	 */
	public void setPort(int port);

	/**
	 * @return the type
	 */
	public String getType();

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type);

	/**
	 * @return the productName
	 */
	public String getProductName();

	/**
	 * @param productName
	 *            the productName to set
	 */
	public void setProductName(String productName);

	/**
	 * @return the productVersion
	 */
	public String getProductVersion();

	/**
	 * @param productVersion
	 *            the productVersion to set
	 */
	public void setProductVersion(String productVersion);

	/**
	 * @return the serveHome
	 */
	public String getServerHome();

	/**
	 * @param serveHome
	 *            the serveHome to set
	 */
	public void setServerHome(String serveHome);

	/**
	 * @return the vendor
	 */
	public String getVendor();

	/**
	 * @param vendor
	 *            the vendor to set
	 */
	public void setVendor(String vendor);

	/**
	 * @return the vendorUrl
	 */
	public String getVendorUrl();

	/**
	 * @param vendorUrl
	 *            the vendorUrl to set
	 */
	public void setVendorUrl(String vendorUrl);

}
