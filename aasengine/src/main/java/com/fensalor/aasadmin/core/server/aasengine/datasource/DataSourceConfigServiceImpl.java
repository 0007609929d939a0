/*
 * Creates, reads, updates, removes, starts, stops and tests data sources on the server over JMX.
 * Structural changes go through the handle operation of the admin Service MBean. Each call passes
 * four elements: target, command, string arguments and the default locale. Lifecycle operations
 * and attribute reads go directly to the JDBCResource MBean found by name. Credentials and tuning
 * options live as connection properties. getDataSource lifts the known keys into typed model
 * fields and keeps the rest in filteredProperties, and updateDSProperties writes them back, so
 * both must agree on the same key set.
 */
package com.fensalor.aasadmin.core.server.aasengine.datasource;

import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanNotFoundException;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.aasengine.jndi.AbstractJNDINameAwareServiceImpl;
import com.fensalor.aasadmin.core.server.datasource.DataSourceConfigModel;
import com.fensalor.aasadmin.core.server.datasource.DataSourceConfigService;
import com.fensalor.aasadmin.core.server.datasource.exception.DataSourceExistsException;
import com.fensalor.aasadmin.core.server.datasource.exception.DataSourceNotFoundException;
import com.fensalor.aasadmin.core.server.jndi.JNDINameExistsException;

import java.security.Principal;
import com.fensalor.security.Group;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据源管理服务实现
 */
public class DataSourceConfigServiceImpl extends AbstractJNDINameAwareServiceImpl implements DataSourceConfigService {
	
	/**
	 * Name pattern for one data source's MBean: %s is the data source name, and the trailing ,*
	 * lets other key properties match.
	 */
	private static final String JDBC_RESOURCE_OBJECT_NAME_TPL = "j2ee:j2eeType=JDBCResource,name=%s,*";
	/** fensalor connection properties, need remove local managed properties when parse connection properties
	 *  from AAS*/
	private final static Set<String> AAS_MANAGED_CONN_PROPERTIES = 
			new HashSet<String>();

	static {
		// These keys map to typed AASDSConfigModel fields. extractConnectionProperties keeps them
		// out of filteredProperties, so updateDSProperties does not write them twice. A key added
		// here needs matching handling in both methods.
		AAS_MANAGED_CONN_PROPERTIES.add("user");
		AAS_MANAGED_CONN_PROPERTIES.add("password");
		AAS_MANAGED_CONN_PROPERTIES.add("test-before-reused");
		AAS_MANAGED_CONN_PROPERTIES.add("test-command");
		AAS_MANAGED_CONN_PROPERTIES.add("url");
		AAS_MANAGED_CONN_PROPERTIES.add("pre-fetch-size");
		AAS_MANAGED_CONN_PROPERTIES.add("stmt-cache-size");
		AAS_MANAGED_CONN_PROPERTIES.add("supprotJTA");
	}

	private static final Logger LOG = LoggerFactory
			.getLogger(DataSourceConfigServiceImpl.class);

	public void createDataSource(DataSourceConfigModel model,
			boolean startAfterCreate) throws DataSourceExistsException,
			JNDINameExistsException {

		// The model must be an AASDSConfigModel with a non-blank name and JNDI name; otherwise
		// IllegalArgumentException is thrown before any JMX call.
		validateModel(model);

		AASDSConfigModel m = (AASDSConfigModel) model;

		String dsName = m.getName();

		// Both uniqueness checks run before anything is created, so a duplicate name or JNDI name
		// leaves the server unchanged.
		if (isResourceExist(dsName)) {
			throw new DataSourceExistsException(dsName);
		}

		if (isJNDINameExists(m.getJndiName())) {
			throw new JNDINameExistsException(m.getJndiName());
		}

		// Asks the jdbc handler to add a resource named dsName. The resource must exist before
		// updateDSProperties can set attributes and properties on it.
		Object[] params = new Object[] {
				"jdbc",
				"addJdbcResource",
				new String[] { dsName },
				/* TODO locale */
				Locale.getDefault() };

		/** add first */
		handler(params);

		/** update properties */
		updateDSProperties(m);

		// If the data source is removed between creation and start, this is logged rather than
		// thrown, so creation still returns normally.
		if (startAfterCreate) {
			try {
				startDataSource(dsName);
			} catch (DataSourceNotFoundException e) {
				LOG.warn(String
						.format("fail to start ds [%s], someone else has removed the ds",
								dsName), e);
			}
		}
	}

	/**
	 * 更新的操作是： 移除已有的connectionProperties，在根据新值，添加connectionProperties
	 */
	public void updateDataSource(DataSourceConfigModel dataSourceConfigModel,
			boolean startAfterUpdate) throws DataSourceNotFoundException,
			JNDINameExistsException {

		validateModel(dataSourceConfigModel);

		if (!isResourceExist(dataSourceConfigModel.getName())) {
			throw new DataSourceNotFoundException(dataSourceConfigModel.getName());
		}

		AASDSConfigModel model = (AASDSConfigModel)dataSourceConfigModel;
		String dsName = model.getName();
		// Current server state is read first because it supplies the old JNDI name and the
		// properties and ACL entries to remove.
		AASDSConfigModel originalModel = this.getDataSource(dsName);

		// The JNDI check is skipped when the name is unchanged; otherwise the data source's own
		// name would be reported as taken.
		if (!model.getJndiName().equals(originalModel.getJndiName())
				&& isJNDINameExists(model.getJndiName())) {
			throw new JNDINameExistsException(model.getJndiName());
		}

		/** remove first */
		if (originalModel.getConnectionProperties() != null
				&& originalModel.getConnectionProperties().size() > 0) {
			// Every existing connection property, including the keys held as typed fields, is
			// removed before the new ones are added, so keys dropped from the model do not linger.
			for (String key : originalModel.getConnectionProperties().keySet()) {
				removeConnectionProperty(dsName, key);
			}
		}

		/** remove first */
		if (originalModel.getRemoteACL() != null) {
			// Each principal is removed as a group or a user according to its runtime type, the
			// same split getDataSource applies to RemoteACL.
			for (Principal p : originalModel.getRemoteACL()) {
				if (p instanceof Group) {
					removeGroupACL(dsName, p.getName());
				}else {
					removeUserACL(dsName, p.getName());
				}
			}
		}

		/** update ds properties */
		updateDSProperties(model);

		/** update remoteACL */
		if (model.getUserACL() != null) {
			// ACL entries are re-added only after the old ones are removed, so a null set leaves
			// the data source with no entries of that kind.
			for (String user : model.getUserACL()) {
				addUserACL(dsName, user);
			}
		}
		if (model.getGroupACL() != null) {
			for (String group : model.getGroupACL()) {
				addGroupACL(dsName, group);
			}
		}
		
		// Restart rather than start, so a running data source reloads the new settings.
		if (startAfterUpdate) {
			restartDataSource(dsName);
		}
	}

	@Override
	public AASDSConfigModel getDataSource(String dsName) {

		// A blank name returns null, the same as a missing MBean, instead of throwing.
		if (StringUtils.isBlank(dsName)) {
			return null;
		}
		AASDSConfigModel model = null;
		
		try {
			model = (AASDSConfigModel) MBeanInvokeUtils.getMBeanAttributes(
					jmxFactory.getConnection(),
					String.format(JDBC_RESOURCE_OBJECT_NAME_TPL, dsName),
					AASDSConfigModel.class);
		} catch (MBeanNotFoundException e) {
			return model;
		}

		// Fills the typed fields and filteredProperties from the raw connection properties read
		// off the MBean.
		extractConnectionProperties(model);

		// RemoteACL is split into user and group name sets so updates can edit each kind
		// separately. When RemoteACL is null, neither set is assigned.
		if (model.getRemoteACL() != null) {
			Set<String> users = new HashSet<String>();
			Set<String> groups = new HashSet<String>();
			for (Principal p : model.getRemoteACL()) {
				if (p instanceof Group) {
					groups.add(p.getName());
				}else {
					users.add(p.getName());
				}
			}
			model.setUserACL(users);
			model.setGroupACL(groups);
		}

		return model;
	}

	public void removeDataSource(String dsName)
			throws DataSourceNotFoundException {
		
		validateDSName(dsName);
		
		// Removal addresses the resource as jdbc/<name> (orders becomes jdbc/orders) with an empty
		// argument list.
		Object[] params = new Object[] { getJdbcProperty(dsName),
				"remove", new String[] {  },
				/* TODO locale */
				Locale.getDefault() };

		handler(params);
	}

	public boolean isResourceExist(String dsName)  {
		
		validateDSName(dsName);
		
		// The data source exists when at least one MBean matches the pattern.
		Set<ObjectName> names = MBeanInvokeUtils.searchObjectNames(
				jmxFactory.getConnection(),
				String.format(JDBC_RESOURCE_OBJECT_NAME_TPL, dsName));
		return names.size() > 0;
	}

	public void startDataSource(String dsName)
			throws DataSourceNotFoundException {
		// start, restart and stop all go through handler(String, String), which turns a missing
		// MBean into DataSourceNotFoundException.
		handler(dsName, "start");
	}

	public void restartDataSource(String dsName)
			throws DataSourceNotFoundException {
		handler(dsName, "restart");
	}

	public void stopDataSource(String dsName)
			throws DataSourceNotFoundException {
		handler(dsName, "stop");
	}

	public boolean testDataSource(String dsName, String sql)
			throws DataSourceNotFoundException {
		
		if (StringUtils.isBlank(dsName) || StringUtils.isBlank(sql)) {
			throw new IllegalArgumentException("param invalid");
		}
		
		MBeanServerConnection connection = jmxFactory
				.getConnection();
		
		String jndiName = null;
		
		try {
			// The JNDI name is read from the data source MBean because the admin testDataSource
			// operation is given the JNDI name, not the data source name.
			jndiName = (String) MBeanInvokeUtils.getMBeanAttribute(connection, 
					String.format(JDBC_RESOURCE_OBJECT_NAME_TPL, dsName), "JndiName");
		} catch (MBeanNotFoundException e) {
			throw new DataSourceNotFoundException(e, dsName);
		}
		
		Object[] params = new Object[] { jndiName, sql};

		Boolean result = (Boolean) MBeanInvokeUtils.invoke(connection, 
				"fensalor:name=admin,j2eeType=Service",
				"testDataSource", params);

		// A null result from the invocation counts as a failed test.
		return result != null ? result.booleanValue() : false;
	}

	@Override
	public List<DataSourceConfigModel> listDataSource() {
		List<DataSourceConfigModel> result = new LinkedList<DataSourceConfigModel>();
		
		// Matches JDBCResource MBeans in any domain. Each name key is then read back through
		// getDataSource, so listing costs one attribute read per data source.
		Set<ObjectName> objectNames = MBeanInvokeUtils.searchObjectNames(
				jmxFactory.getConnection(),
				"*:j2eeType=JDBCResource,*");

		for (ObjectName objectName : objectNames) {
			String dsName = objectName.getKeyProperty("name");
			result.add(getDataSource(dsName));
		}

		return result;
	}

	/**
	 * Sends one setProperty command with key and value through the handler; updateDSProperties
	 * calls it once per property.
	 */
	private void addConnectionProperty(String dsName, String key, String value) {
		Object[] params = new Object[] { getJdbcProperty(dsName),
				"setProperty", new String[] { key, value },
				/* TODO locale */
				Locale.getDefault() };

		handler(params);
	}
	
	private void removeConnectionProperty(String dsName, String key) {
		Object[] params = new Object[] { getJdbcProperty(dsName),
				"removeProperty", new String[] { key },
				/* TODO locale */
				Locale.getDefault() };

		handler(params);
	}
	
	/**
	 * Builds the handler target path, for example orders becomes jdbc/orders.
	 */
	private String getJdbcProperty(String dsName) {
		return "jdbc/" + dsName;
	}
	
    /**
     * The four ACL helpers differ only in the handler command; each sends a single principal name.
     */
    private void addUserACL(String dsName, String principal) {
		Object[] params = new Object[] { getJdbcProperty(dsName),
				"addRemoteUser", new String[] { principal },
				/* TODO locale */
				Locale.getDefault() };

		handler(params);
	}
    
    private void removeUserACL(String dsName, String principal) {
		Object[] params = new Object[] { getJdbcProperty(dsName),
				"removeRemoteUser", new String[] { principal },
				/* TODO locale */
				Locale.getDefault() };

		handler(params);
	}
    
    private void addGroupACL(String dsName, String principal) {
		Object[] params = new Object[] { getJdbcProperty(dsName),
				"addRemoteGroup", new String[] { principal },
				/* TODO locale */
				Locale.getDefault() };

		handler(params);
	}
    
    private void removeGroupACL(String dsName, String principal) {
		Object[] params = new Object[] { getJdbcProperty(dsName),
				"removeRemoteGroup", new String[] { principal },
				/* TODO locale */
				Locale.getDefault() };
		
		handler(params);
	}

	private boolean isFensalorSpecificProperty(String key) {
		return AAS_MANAGED_CONN_PROPERTIES.contains(key);
	}
	
	private void validateModel(DataSourceConfigModel model) {
		if (!(model instanceof AASDSConfigModel)
				|| StringUtils.isBlank(model.getName())
				|| StringUtils.isBlank(model.getJndiName())) {
			throw new IllegalArgumentException("model invalid");
		}
	}
	
	/**
	 * Writes the MBean attributes from the model first, then the typed fields as connection
	 * properties, then the pass-through filteredProperties.
	 */
	private void updateDSProperties(AASDSConfigModel m) {
		/** simple properties */
		String dsName = m.getName();
		MBeanInvokeUtils.updateMBeanAttributes(jmxFactory.getConnection(),
				String.format(JDBC_RESOURCE_OBJECT_NAME_TPL, dsName), m);

		// user and password are sent even when null; the optional fields below are sent only when
		// set.
		addConnectionProperty(dsName, "user", m.getUserName());
		addConnectionProperty(dsName, "password", m.getPassword());
		if (m.getUrl() != null) {
			addConnectionProperty(dsName, "url", m.getUrl());
		}
		if (m.getTestBeforeReused() != null) {
			addConnectionProperty(dsName, "test-before-reused",
					String.valueOf(m.getTestBeforeReused()));
		}
		if (m.getTestCommand() != null) {
			addConnectionProperty(dsName, "test-command", m.getTestCommand());
		}
		if (m.getStmtCacheSize() != null) {
			addConnectionProperty(dsName, "stmt-cache-size",
					String.valueOf(m.getStmtCacheSize()));
		}
		if (m.getPreFetchSize() != null) {
			addConnectionProperty(dsName, "pre-fetch-size",
					String.valueOf(m.getPreFetchSize()));
		}
		if (m.getSupprotJTA() != null) {
			addConnectionProperty(dsName, "supprotJTA", String.valueOf(m.getSupprotJTA()));
		}

		/** other properties */
		if (m.getFilteredProperties() != null) {
			// When these entries came from extractConnectionProperties, they hold none of the
			// managed keys, so they cannot overwrite the typed values set above.
			for (Map.Entry<String, String> entry : m.getFilteredProperties().entrySet()) {
				addConnectionProperty(dsName, entry.getKey(), entry.getValue());
			}
		}
	}

	private void extractConnectionProperties(AASDSConfigModel model) {
		Map<String, String> cps = model.getConnectionProperties();
		if (cps == null) {
			return;
		}

		/** remove local managed properties */
		Map<String, String> filteredProperties = new HashMap<String, String>();
		// For example, properties {user=a, url=u, foo=1} yield filteredProperties {foo=1}, and a
		// becomes the user name.
		for (Map.Entry<String, String> entry : cps.entrySet()) {
			if (!isFensalorSpecificProperty(entry.getKey())) {
				filteredProperties.put(entry.getKey(), entry.getValue());
			}
		}

		model.setFilteredProperties(filteredProperties);

		model.setUserName(cps.get("user"));
		model.setPassword(cps.get("password"));

		String testBeforeReused = cps.get("test-before-reused");
		// Boolean.valueOf gives true only for the text true, ignoring case, and false for anything
		// else.
		if (testBeforeReused != null) {
			model.setTestBeforeReused(Boolean.valueOf(testBeforeReused));
		}
		
		String supportJTA = cps.get("supprotJTA");
		if (supportJTA != null) {
			model.setSupprotJTA(Boolean.valueOf(supportJTA));
		}

		model.setTestCommand(cps.get("test-command"));

		String stmtCacheSize = cps.get("stmt-cache-size");
		if (stmtCacheSize != null) {
			// Integer.valueOf throws NumberFormatException on non-numeric text, and that exception
			// propagates out of getDataSource.
			model.setStmtCacheSize(Integer.valueOf(stmtCacheSize));
		}
		String preFetchSize = cps.get("pre-fetch-size");
		if (preFetchSize != null) {
			model.setPreFetchSize(Integer.valueOf(preFetchSize));
		}
	}
	
	private void validateDSName (String dsName) {
		if (StringUtils.isBlank(dsName)) {
			throw new IllegalArgumentException("dsName invalid");
		}
	}

	/**
	 * Checks the name, then invokes a no-argument operation on the matching JDBCResource MBean.
	 */
	private Object handler(String dsName, String operationName) throws DataSourceNotFoundException {
		validateDSName(dsName);
		
		try {
			return MBeanInvokeUtils.invoke(jmxFactory.getConnection(), 
					String.format(JDBC_RESOURCE_OBJECT_NAME_TPL, dsName), 
					operationName, new Object[0]);
		} catch (MBeanNotFoundException e) {
			throw new DataSourceNotFoundException(e, dsName);
		}
	}

	/**
	 * Sends a command to the admin Service MBean's handle operation, with params in target,
	 * command, arguments, locale order.
	 */
	private Object handler(Object[] params) {
		return MBeanInvokeUtils
				.invoke(jmxFactory.getConnection(), "fensalor:name=admin,j2eeType=Service",
						"handle", params);
	}
}
