/*
 * Holds the settings of a multiplexing listener: port, address, timeouts, waiting-client limits,
 * backlog, GZip and TCP no-delay switches, and an SSL block. The SSL block has secure and
 * mutual-auth ports, key store and trust store paths, types, algorithms and passwords, and a
 * certificate revocation list with its reload interval. Each field is tagged through
 * MBeanAttribute with an attribute name that often differs from the Java field, so the annotation
 * value is the name to match. Setters store values unchanged and getters return them as stored,
 * and nothing ties the SSL fields to openSSL or checks ports and timeouts for range.
 */
package com.fensalor.aasadmin.core.server.config.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

public class MultiplexingConfig {
	@MBeanAttribute("Port")
	private int multiplexingPort;
	
	@MBeanAttribute("Address")
	private String multiplexingAdress;
	
	/**
	 * The timeout fields carry no unit here, and each value is stored exactly as the setter
	 * receives it.
	 */
	@MBeanAttribute("Timeout")
	private int overtimeLink;
	
	/**
	 * There is no lower or upper bound on the number of waiting clients.
	 */
	@MBeanAttribute("MaxWaitingClients")
	private int maxWaitingClient;
	
	@MBeanAttribute("WaitingClientTimeout")
	private int waitingClientOvertime;
	
	@MBeanAttribute("LookAheadTimeout")
	private int readOvertimeAhead;
	
	/**
	 * The backlog is stored as any int, including 0 or a negative value.
	 */
	@MBeanAttribute("Backlog")
	private int backlog;

	@MBeanAttribute("EnableGZip")
	private boolean openGzip;
	
	@MBeanAttribute("TCPNoDelay")
	private boolean tcpNODELAY;
	
	/**
	 * readOnly = true sits only in the annotation, and setStateString still overwrites the value.
	 */
	@MBeanAttribute(value = "StateString", readOnly = true)
	private String stateString;
	
	@MBeanAttribute("SSLEnabled")
	private boolean openSSL;
	
	/**
	 * This is held as a String rather than a boolean, so its accepted values are decided by
	 * whatever code reads it.
	 */
	@MBeanAttribute("NeedClientAuth")
	private String clientAuthentication;
	
	/**
	 * This field is tagged SecurePort, while doublePort is tagged MutualAuthPort. They are
	 * separate ints, with no check that they differ from each other or from multiplexingPort.
	 */
	@MBeanAttribute("SecurePort")
	private int singlePort;
	
	@MBeanAttribute("KeyStore")
	private String keystorePath;
	
	@MBeanAttribute("SSLProtocol")
	private String sslProtocol;
	
	@MBeanAttribute("KeyStoreType")
	private String keystoreType;
	
	@MBeanAttribute("MutualAuthPort")
	private int doublePort;
	
	@MBeanAttribute("KeyManagerFactoryAlgorithm")
	private String keystoreAlgorithm;
	
	/**
	 * The trust store fields are the reliableKeystore ones, tagged TrustStore, TrustStoreType,
	 * TrustManagerFactoryAlgorithm and TrustStorePassword.
	 */
	@MBeanAttribute("TrustStore")
	private String reliableKeystorePath;
	
	/**
	 * A null here means setKeyStorePassword was never called or was called with null.
	 */
	@MBeanAttribute("KeyPassword")
	private String keyStorePassword;
	
	@MBeanAttribute("TrustStoreType")
	private String reliableKeystoreType;
	
	@MBeanAttribute("TrustManagerFactoryAlgorithm")
	private String reliableKeystoreAlgorithm;
	
	@MBeanAttribute("TrustStorePassword")
	private String reliableKeystorePassword;
	
	@MBeanAttribute("CertRevocationList")
	private String crlPath;
	
	/**
	 * There is no lower bound, so 0 or a negative interval is stored as given.
	 */
	@MBeanAttribute("CRLReloadCheckInterval")
	private int checkCRLInterval;
	
	public int getMultiplexingPort(){
		return multiplexingPort;
	}

	public void setMultiplexingPort(int multiplexingPort){
		this.multiplexingPort = multiplexingPort;
	}

	public String getMultiplexingAdress(){
		return multiplexingAdress;
	}

	public void setMultiplexingAdress(String multiplexingAdress){
		this.multiplexingAdress = multiplexingAdress;
	}

	public int getOvertimeLink() {
		return overtimeLink;
	}

	public void setOvertimeLink(int overtimeLink) {
		this.overtimeLink = overtimeLink;
	}

	public int getMaxWaitingClient() {
		return maxWaitingClient;
	}

	public void setMaxWaitingClient(int maxWaitingClient) {
		this.maxWaitingClient = maxWaitingClient;
	}

	public int getWaitingClientOvertime() {
		return waitingClientOvertime;
	}

	public void setWaitingClientOvertime(int waitingClientOvertime) {
		this.waitingClientOvertime = waitingClientOvertime;
	}

	public int getReadOvertimeAhead() {
		return readOvertimeAhead;
	}

	public void setReadOvertimeAhead(int readOvertimeAhead) {
		this.readOvertimeAhead = readOvertimeAhead;
	}

	public int getBacklog() {
		return backlog;
	}

	public void setBacklog(int backlog) {
		this.backlog = backlog;
	}

	public boolean getOpenGzip() {
		return openGzip;
	}

	public void setOpenGzip(boolean openGzip) {
		this.openGzip = openGzip;
	}

	public boolean getTcpNODELAY() {
		return tcpNODELAY;
	}

	public void setTcpNODELAY(boolean tcpNODELAY) {
		this.tcpNODELAY = tcpNODELAY;
	}
	
	public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }

	/**
	 * Boolean accessors in this class use the get prefix, e.g. getOpenSSL, not isOpenSSL.
	 */
	public boolean getOpenSSL() {
		return openSSL;
	}

	public void setOpenSSL(boolean openSSL) {
		this.openSSL = openSSL;
	}
	
	public String getClientAuthentication() {
        return clientAuthentication;
    }

    public void setClientAuthentication(String clientAuthentication) {
        this.clientAuthentication = clientAuthentication;
    }

	public int getSinglePort() {
		return singlePort;
	}

	public void setSinglePort(int singlePort) {
		this.singlePort = singlePort;
	}

	public String getKeystorePath() {
		return keystorePath;
	}

	public void setKeystorePath(String keystorePath) {
		this.keystorePath = keystorePath;
	}

	public String getSslProtocol() {
		return sslProtocol;
	}

	public void setSslProtocol(String sslProtocol) {
		this.sslProtocol = sslProtocol;
	}

	public int getDoublePort() {
		return doublePort;
	}

	public void setDoublePort(int doublePort) {
		this.doublePort = doublePort;
	}

	public String getKeystoreAlgorithm() {
		return keystoreAlgorithm;
	}

	public void setKeystoreAlgorithm(String keystoreAlgorithm) {
		this.keystoreAlgorithm = keystoreAlgorithm;
	}

	
	public String getReliableKeystorePath() {
		return reliableKeystorePath;
	}

	public void setReliableKeystorePath(String reliableKeystorePath) {
		this.reliableKeystorePath = reliableKeystorePath;
	}

	public String getKeyStorePassword() {
		return keyStorePassword;
	}

	public void setKeyStorePassword(String keyStorePassword) {
		this.keyStorePassword = keyStorePassword;
	}

	public String getReliableKeystoreAlgorithm() {
		return reliableKeystoreAlgorithm;
	}

	public void setReliableKeystoreAlgorithm(String reliableKeystoreAlgorithm) {
		this.reliableKeystoreAlgorithm = reliableKeystoreAlgorithm;
	}

	
	public String getReliableKeystorePassword() {
		return reliableKeystorePassword;
	}

	public void setReliableKeystorePassword(String reliableKeystorePassword) {
		this.reliableKeystorePassword = reliableKeystorePassword;
	}

	public String getCrlPath() {
		return crlPath;
	}

	public void setCrlPath(String crlPath) {
		this.crlPath = crlPath;
	}

	public int getCheckCRLInterval() {
		return checkCRLInterval;
	}

	public void setCheckCRLInterval(int checkCRLInterval) {
		this.checkCRLInterval = checkCRLInterval;
	}

	public String getKeystoreType() {
		return keystoreType;
	}

	public void setKeystoreType(String keystoreType) {
		this.keystoreType = keystoreType;
	}

	public String getReliableKeystoreType() {
		return reliableKeystoreType;
	}

	public void setReliableKeystoreType(String reliableKeystoreType) {
		this.reliableKeystoreType = reliableKeystoreType;
	}

}
