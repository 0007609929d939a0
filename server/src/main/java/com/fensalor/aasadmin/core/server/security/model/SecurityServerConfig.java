/*
 * Bean holding the security server's Kerberos settings and its state text, each field tagged with
 * the MBean attribute name it corresponds to.
 */
package com.fensalor.aasadmin.core.server.security.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

public class SecurityServerConfig {

	@MBeanAttribute("Krb5Enabled")
	private boolean krb5Enabled;
	@MBeanAttribute("Krb5Password")
	private String krb5Password;
	@MBeanAttribute("Krb5Principal")
	private String krb5Principal;
	/**
	 * The only field flagged readOnly; the Kerberos fields carry writable attribute tags.
	 */
	@MBeanAttribute(value = "StateString", readOnly = true)
	private String stateString;

	/**
	 * The boolean getter uses the get prefix rather than is.
	 */
	public boolean getKrb5Enabled() {
		return krb5Enabled;
	}

	public void setKrb5Enabled(boolean krb5Enabled) {
		this.krb5Enabled = krb5Enabled;
	}

	public String getKrb5Password() {
		return krb5Password;
	}

	public void setKrb5Password(String krb5Password) {
		this.krb5Password = krb5Password;
	}

	public String getKrb5Principal() {
		return krb5Principal;
	}

	public void setKrb5Principal(String krb5Principal) {
		this.krb5Principal = krb5Principal;
	}

	public String getStateString() {
		return stateString;
	}

	public void setStateString(String stateString) {
		this.stateString = stateString;
	}

}
