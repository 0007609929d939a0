package com.fensalor.aasadmin.core.server.aasengine.datasource;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;
import com.fensalor.aasadmin.core.server.datasource.DataSourceConfigModel;

import java.security.Principal;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

/**
 * 基于apusic的数据源模型
 */
public class AASDSConfigModel extends DataSourceConfigModel{

	/** fensalor host*/
	private String host;
	
	/** fensalor port*/
	private Integer port;
	
	/** fensalor*/
	private String userName;
	
	/** fensalor*/
	private String password;
	
	/** fensalor connection properties, need extract when parse connection properties when get from AAS*/
	private Boolean testBeforeReused;
	
	/** fensalor connection properties, need extract when parse connection properties when get from AAS*/
	private Boolean supprotJTA;
	
	/** fensalor connection properties, need extract when parse connection properties when get from AAS*/
	private String testCommand;
	
	/** fensalor connection properties, need extract when parse connection properties when get from AAS*/
	private Integer stmtCacheSize;
	
	/** fensalor connection properties, need extract when parse connection properties when get from AAS*/
	private Integer preFetchSize;
	
	/** fensalor users*/
	private Set<String> userACL;
	
	/** fensalor groups*/
	private Set<String> groupACL;
	
	/**
	 * Read-only on the MBean. ACL changes go through userACL and groupACL, which the data source
	 * service applies one principal at a time.
	 */
	@MBeanAttribute(value = "RemoteACL", readOnly = true)
	private Principal[] remoteACL;
	
	/** fensalor connection properties, need remove local managed properties when parse connection properties
	 *  from AAS*/
	private Map<String, String> filteredProperties;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Boolean getTestBeforeReused() {
		return testBeforeReused;
	}

	public void setTestBeforeReused(Boolean testBeforeReused) {
		this.testBeforeReused = testBeforeReused;
	}

	/**
	 * The field name matches the connection property key "supprotJTA" that the service reads and
	 * writes. Renaming only one side drops the value on the round trip.
	 */
	public Boolean getSupprotJTA() {
		return supprotJTA;
	}

	public void setSupprotJTA(Boolean supprotJTA) {
		this.supprotJTA = supprotJTA;
	}

	public String getTestCommand() {
		return testCommand;
	}

	public void setTestCommand(String testCommand) {
		this.testCommand = testCommand;
	}

	public Integer getStmtCacheSize() {
		return stmtCacheSize;
	}

	public void setStmtCacheSize(Integer stmtCacheSize) {
		this.stmtCacheSize = stmtCacheSize;
	}

	public Integer getPreFetchSize() {
		return preFetchSize;
	}

	public void setPreFetchSize(Integer preFetchSize) {
		this.preFetchSize = preFetchSize;
	}

	public Set<String> getUserACL() {
		return userACL;
	}

	public void setUserACL(Set<String> userACL) {
		this.userACL = userACL;
	}

	public Set<String> getGroupACL() {
		return groupACL;
	}

	public void setGroupACL(Set<String> groupACL) {
		this.groupACL = groupACL;
	}

	/**
	 * fensalor users and groups
	 * @return
	 */
	public Principal[] getRemoteACL() {
		// Returns the stored array itself, so changes a caller makes to its elements change the
		// model.
		return remoteACL;
	}

	/**
	 * stores a copy of the given fensalor users and groups; null is ignored
	 * @param remoteACL
	 */
	public void setRemoteACL(Principal[] remoteACL) {
		// Null keeps the previous value, so this setter cannot clear the ACL. The copy keeps later
		// changes to the caller's array out of the model.
		if (remoteACL != null) {
			this.remoteACL = Arrays.copyOf(remoteACL, remoteACL.length);
		}
	}

	/**
	 * Holds only the connection properties outside the service's managed key set. It stays null
	 * when the server reported no connection properties.
	 */
	public Map<String, String> getFilteredProperties() {
		return filteredProperties;
	}

	public void setFilteredProperties(Map<String, String> filteredProperties) {
		this.filteredProperties = filteredProperties;
	}
	
}
