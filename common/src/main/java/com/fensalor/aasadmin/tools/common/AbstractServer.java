/*
 * Keeps the server's identity, address, install directory, product and vendor details in protected
 * fields, so subclasses can read or set them directly as well as through the accessors.
 */
package com.fensalor.aasadmin.tools.common;

/**
 * Holds every Server property. Setters store values as given with no check.
 */
public abstract class AbstractServer implements Server {

	protected String name;

	protected String host;

	/**
	 * An int, so it reads 0 until set; no range is checked.
	 */
	protected int port;

	protected String type;

	protected String productName;

	protected String productVersion;

	/**
	 * Held as a plain string; nothing here checks that the directory exists.
	 */
	protected String serverHome;

	protected String vendor;

	/**
	 * Stored as given, not parsed or checked as a URL.
	 */
	protected String vendorUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}

	public String getServerHome() {
		return serverHome;
	}

	public void setServerHome(String serverHome) {
		this.serverHome = serverHome;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getVendorUrl() {
		return vendorUrl;
	}

	public void setVendorUrl(String vendorUrl) {
		this.vendorUrl = vendorUrl;
	}

}
