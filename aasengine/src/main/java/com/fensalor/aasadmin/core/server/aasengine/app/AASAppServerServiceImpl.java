/*
 * Manages applications on an application server by calling its MBeans over the JMX connection from
 * the inherited jmxFactory. Lifecycle and deployment requests become operations on one deployer
 * MBean, or on an application MBean found through a name pattern built from the application name.
 * Query methods search object names by pattern, copy MBean attributes into model beans through
 * MBeanInvokeUtils, and take a missing name from the object name's "name" key. Statistics methods
 * choose a level by an integer code, then walk listApplications and each application's module
 * lists, merging entries in maps keyed "appName: itemName". The class holds no state of its own
 * besides two name constants.
 */
package com.fensalor.aasadmin.core.server.aasengine.app;

import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanInvokeException;
import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.aasengine.app.model.AASAppConfigModel;
import com.fensalor.aasadmin.core.server.aasengine.app.model.AASAppDeployModel;
import com.fensalor.aasadmin.core.server.app.AppServerService;
import com.fensalor.aasadmin.core.server.app.model.AppConfigModel;
import com.fensalor.aasadmin.core.server.app.model.AppDeployModel;
import com.fensalor.aasadmin.core.server.app.model.EjbModule;
import com.fensalor.aasadmin.core.server.app.model.EjbStatisticsInfo;
import com.fensalor.aasadmin.core.server.app.model.HttpSessionCountInfo;
import com.fensalor.aasadmin.core.server.app.model.JspStatisticsInfo;
import com.fensalor.aasadmin.core.server.app.model.RARModule;
import com.fensalor.aasadmin.core.server.app.model.RARStatisticsInfo;
import com.fensalor.aasadmin.core.server.app.model.ServletStatisticsInfo;
import com.fensalor.aasadmin.core.server.app.model.WebModule;
import com.fensalor.aasadmin.tools.common.utils.CollectionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.RangeStatistic;
import javax.management.j2ee.statistics.Stats;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 应用服务的实现.<br>
 */
public class AASAppServerServiceImpl extends AbstractJMXBasedService implements AppServerService {

	/**
	 * 部署应用的MBEAN名称
	 */
	private static final String J2EE_DEPLOYER_MBEAN = "fensalor:j2eeType=Service,name=J2EEDeployer";

	/**
	 * 应用程序的对象名前缀
	 */
	private static final String J2EE_APPLICATION_NAME_PREFIX = "j2ee:j2eeType=J2EEApplication,name=";

	/**
	 * Sends the name to the deployer's undeploy operation once checkAppName has rejected a blank
	 * name. The operation's result is not read, so every path that returns gives true.
	 */
	@Override
	public boolean undeploy(String appName) {
		checkAppName(appName);

		MBeanInvokeUtils.invoke(jmxFactory.getConnection(), 
				J2EE_DEPLOYER_MBEAN, "undeploy",
				new Object[] { appName },
				new String[] { String.class.getName() });

		return true;
	}

	/**
	 * The target is a JMX pattern, the prefix plus the name plus ",*", so the application MBean's
	 * other key properties need not be known. For example, "shop" gives
	 * "j2ee:j2eeType=J2EEApplication,name=shop,*". The operation takes no arguments, and true is
	 * returned without reading its result.
	 */
	@Override
	public boolean stop(String appName) {
		checkAppName(appName);
		MBeanInvokeUtils.invoke(jmxFactory.getConnection(), 
				J2EE_APPLICATION_NAME_PREFIX + appName + ",*",
				"stop", new Object[0], new String[0]);
		return true;
	}

	/**
	 * Uses the same pattern target as stop and calls the no-argument start operation on it.
	 */
	@Override
	public boolean start(String appName) {
		checkAppName(appName);
		MBeanInvokeUtils.invoke(jmxFactory.getConnection(), 
				J2EE_APPLICATION_NAME_PREFIX + appName + ",*",
				"start", new Object[0], new String[0]);
		return true;
	}

	/**
	 * Uses the same pattern target as stop and calls the no-argument restart operation on it.
	 */
	@Override
	public boolean restart(String appName) {
		checkAppName(appName);
		MBeanInvokeUtils.invoke(jmxFactory.getConnection(), 
				J2EE_APPLICATION_NAME_PREFIX + appName + ",*",
				"restart", new Object[0], new String[0]);
		return true;
	}

	/**
	 * Reads the whole archive at the model's archive path into memory and sends the bytes, not the
	 * path, to the deployer's deploy operation. The model must be an AASAppDeployModel, or the
	 * cast throws ClassCastException.
	 */
	@Override
	public boolean deployAppInClient(AppDeployModel model) {
		AASAppDeployModel app = (AASAppDeployModel) model;

		FileInputStream is = null;
		byte[] contents = null;
		// 上传应用归档文件
		File archiveFile = new File(app.getArchivePath());
		// A read failure, such as a missing file, is rethrown as MBeanInvokeException, so deploy
		// is never reached without the archive contents.
		try {
			is = new FileInputStream(archiveFile);
			contents = IOUtils.toByteArray(is);
		} catch (Exception e) {
			throw new MBeanInvokeException(e, "file upload error!");
		} finally {
			// closeQuietly discards errors raised while closing, so a close failure cannot replace
			// the result of the read.
			if (is != null)
				IOUtils.closeQuietly(is);
		}

		// 设置参数
		Object[] params = new Object[] {
				app.getAppName(), contents, null,
				app.getVirtualHost(), app.getBaseContext(),
				app.getStartType(), app.getLoadon(),
				app.getGlobalSession(),
				app.getAllowHosts(), app.getDenyHosts() 
		};
		// Each signature entry must match params at the same position. The archive goes as byte[],
		// the third slot is a null byte[], and loadon and global session are passed boxed, so a
		// null in the model is sent as null.
		String[] signature = new String[] {
				String.class.getName(),
				byte[].class.getName(),
				byte[].class.getName(),
				String.class.getName(),
				String.class.getName(),
				String.class.getName(),
				Integer.class.getName(),
				Boolean.class.getName(),
				String.class.getName(),
				String.class.getName()
		};

		// 执行远程调用
		MBeanInvokeUtils.invoke(
				jmxFactory.getConnection(),
				J2EE_DEPLOYER_MBEAN, "deploy", params, signature);

		return true;
	}

	/**
	 * Sends the same ten deploy arguments in the same order as deployAppInClient, but the archive
	 * path goes as a String, so the server reads the file itself. JMX chooses the operation by the
	 * signature, which lists String in the second and third slots.
	 */
	@Override
	public boolean deployAppInServer(AppDeployModel model) {
		AASAppDeployModel app = (AASAppDeployModel) model;

		// 设置参数
		Object[] params = new Object[] {
				app.getAppName(), app.getArchivePath(), null,
				app.getVirtualHost(), app.getBaseContext(),
				app.getStartType(), app.getLoadon(),
				app.getGlobalSession(),
				app.getAllowHosts(), app.getDenyHosts() 
		};
		String[] signature = new String[] {
				String.class.getName(),
				String.class.getName(),
				String.class.getName(),
				String.class.getName(),
				String.class.getName(),
				String.class.getName(),
				Integer.class.getName(),
				Boolean.class.getName(),
				String.class.getName(),
				String.class.getName()
		};

		// 执行远程调用
		MBeanInvokeUtils.invoke(
				jmxFactory.getConnection(), 
				J2EE_DEPLOYER_MBEAN, "deploy",
				params, signature);

		return true;
	}

	/**
	 * Maps the Properties returned by fetchAppDeployConfig onto a new AASAppDeployModel, one key
	 * at a time. When the deployer returns no Properties, the method returns null.
	 */
	@Override
	public AppDeployModel getAppDeployConfig(String appName) {
		checkAppName(appName);
		MBeanServerConnection conn = jmxFactory.getConnection();
		Properties pro = (Properties) MBeanInvokeUtils.invoke(
				conn, 
				J2EE_DEPLOYER_MBEAN, "fetchAppDeployConfig",
				new Object[] { appName },
				new String[] { String.class.getName() });
		// 应用未部署
		if (pro == null)
			return null;

		AASAppDeployModel config = new AASAppDeployModel();
		config.setAppName(appName);
		config.setAllowHosts(pro.getProperty("allowHosts"));
		config.setBaseContext(pro.getProperty("base-context"));
		config.setDenyHosts(pro.getProperty("denyHosts"));
		// Boolean.valueOf gives true only for "true" in any case, so text such as "yes" becomes
		// false. An absent key leaves the model's own default.
		if (pro.getProperty("global-session") != null)
			config.setGlobalSession(Boolean.valueOf(pro.getProperty("global-session")));
		config.setVirtualHost(pro.getProperty("virtual-host"));
		config.setStartType(pro.getProperty("start"));
		// Integer.valueOf throws NumberFormatException for text that is not a decimal integer,
		// such as "" or "first". An absent key leaves loadon unset.
		if (pro.getProperty("loadon") != null)
			config.setLoadon(Integer.valueOf(pro.getProperty("loadon")));

		return config;
	}

	/**
	 * Returns the String reply of fetchAppLibs unchanged, without parsing it.
	 */
	@Override
	public String getAppLibsConfig(String appName) {
		checkAppName(appName);
		MBeanServerConnection conn = jmxFactory.getConnection();
		return (String) MBeanInvokeUtils.invoke(
				conn, 
				J2EE_DEPLOYER_MBEAN, "fetchAppLibs",
				new Object[] { appName },
				new String[] { String.class.getName() });
	}

	/**
	 * Adds library paths through addAppLib and unboxes the operation's Boolean reply as the
	 * result.
	 */
	@Override
	public boolean addAppLibsConfig(String appName, String libpaths) {
		checkAppName(appName);
		MBeanServerConnection conn = jmxFactory.getConnection();
		return (Boolean) MBeanInvokeUtils.invoke(
				conn,
				J2EE_DEPLOYER_MBEAN, "addAppLib",
				new Object[] { appName, libpaths },
				new String[] { String.class.getName(), String.class.getName() });
	}

	/**
	 * Removes one library by name through deleteAppLib and unboxes the Boolean reply in the same
	 * way as addAppLibsConfig.
	 */
	public boolean delAppLibsConfig(String appName, String libname) {
		checkAppName(appName);
		MBeanServerConnection conn = jmxFactory.getConnection();
		return (Boolean) MBeanInvokeUtils.invoke(
				conn,
				J2EE_DEPLOYER_MBEAN, "deleteAppLib",
				new Object[] { appName, libname },
				new String[] { String.class.getName(), String.class.getName() });
	}

	/**
	 * Copies the matching application MBean's attributes into an AASAppConfigModel. It then
	 * overwrites the type with "J2EEApplication" and the name with the argument, whatever the
	 * attributes held.
	 */
	@Override
	public AppConfigModel getApplication(String appName) {
		checkAppName(appName);
		String objName = J2EE_APPLICATION_NAME_PREFIX + appName + ",*";
		AASAppConfigModel config = (AASAppConfigModel) MBeanInvokeUtils.getMBeanAttributes(
				jmxFactory.getConnection(),	objName, AASAppConfigModel.class);
		config.setJ2eeType("J2EEApplication");
		config.setAppName(appName);
		return config;
	}

	/**
	 * Searches every domain for MBeans with j2eeType=J2EEApplication. A null or empty search
	 * result gives the immutable empty list, so the statistics walks that loop over this list
	 * simply do nothing.
	 */
	@Override
	public List<? extends AppConfigModel> listApplications() {
		String objName = "*:j2eeType=J2EEApplication,*";
		MBeanServerConnection conn = jmxFactory.getConnection();

		Set<ObjectName> appNames = MBeanInvokeUtils.searchObjectNames(conn, objName);
		if (appNames == null || appNames.size() < 1)
			return Collections.emptyList();

		List<AppConfigModel> list = new ArrayList<AppConfigModel>();
		for (ObjectName objectName : appNames) {
			AppConfigModel config = (AppConfigModel) MBeanInvokeUtils.getMBeanAttributes(
					conn, objectName.toString(), AASAppConfigModel.class);
			String extension = (String) MBeanInvokeUtils.getMBeanAttribute(
					conn, objectName.toString(), 
					"ModuleTypeString");
			// The type here is the module type string read from the MBean, not the fixed
			// "J2EEApplication" that getApplication sets.
			config.setJ2eeType(extension);
			// The context root holding the marker "Get_Attribute_Error" makes the name come from
			// the object name's "name" key (ObjectName keys are case-sensitive).
			if (AASAppConfigModel.ERROR_VALUE.equals(config.getContextRoot()))
				config.setAppName(objectName.getKeyProperty("name"));
			list.add(config);
		}

		return list;
	}

	/**
	 * Updates by running deployAppInServer with the new model. It therefore has the same cast
	 * requirement and sends the archive path to deploy again.
	 */
	@Override
	public void updateAppDeployConfig(AppDeployModel appConfigModel) {
		deployAppInServer(appConfigModel);
	}

	/**
	 * Adds up session statistics over all web modules of the application. With no modules it
	 * returns a new HttpSessionCountInfo holding its default values.
	 */
	@Override
	public HttpSessionCountInfo getHttpSessionCount(String appName) {
		checkAppName(appName);
		MBeanServerConnection conn = jmxFactory.getConnection();
		String objName = "j2ee:j2eeType=WebModule,J2EEApplication=" + appName + ",*";
		Set<ObjectName> appNames = MBeanInvokeUtils.searchObjectNames(conn, objName);

		HttpSessionCountInfo count = new HttpSessionCountInfo();
		if (CollectionUtils.isEmpty(appNames)) {
			return count;
		}

		// Every figure is summed across modules, water marks included. For example, current counts
		// 3 and 5 give 8, and high-water marks 10 and 4 give 14, not the larger value 10.
		for (ObjectName objectName : appNames) {
			Stats stats = (Stats) MBeanInvokeUtils.getMBeanAttribute(conn, objectName.toString(), "Stats");
			// The casts require SessionCount to be a RangeStatistic and the three Session*Count
			// entries to be CountStatistic in each module's Stats.
			RangeStatistic rangeStatistic = (RangeStatistic) stats.getStatistic("SessionCount");
			count.setSessionCount(rangeStatistic.getCurrent() + count.getSessionCount());
			count.setHighWaterMark(rangeStatistic.getHighWaterMark() + count.getHighWaterMark());
			count.setLowWaterMark(rangeStatistic.getLowWaterMark() + count.getLowWaterMark());

			CountStatistic countStatistic = (CountStatistic) stats.getStatistic("SessionCreateCount");
			count.setSessionCreateCount(countStatistic.getCount() + count.getSessionCreateCount());

			countStatistic = (CountStatistic) stats.getStatistic("SessionInvalidateCount");
			count.setSessionInvalidateCount(countStatistic.getCount() + count.getSessionInvalidateCount());

			countStatistic = (CountStatistic) stats.getStatistic("SessionAccessCount");
			count.setSessionAccessCount(countStatistic.getCount() + count.getSessionAccessCount());
		}

		return count;
	}

	/**
	 * The name is not checked here. It is placed straight into the pattern, so a null name becomes
	 * the text "null".
	 */
	@Override
	public List<EjbModule> listAppEjbModule(String appName) {
		MBeanServerConnection conn = jmxFactory.getConnection();
		Set<ObjectName> objNames = MBeanInvokeUtils.searchObjectNames(
				conn, 
				"*:j2eeType=EJBModule,J2EEApplication=" + appName + ",*");
		if (CollectionUtils.isEmpty(objNames))
			return Collections.emptyList();

		List<EjbModule> modules = new ArrayList<EjbModule>();
		for (ObjectName objName : objNames) {
			EjbModule module = (EjbModule) MBeanInvokeUtils.getMBeanAttributes(
					conn, objName.toString(), EjbModule.class);
			// When the copied attributes give a blank name, the module takes it from the object
			// name's "name" key instead.
			if (StringUtils.isBlank(module.getName()))
				module.setName(objName.getKeyProperty("name"));
			modules.add(module);
		}

		return modules;
	}

	/**
	 * Builds resource adapter modules the same way listAppEjbModule builds EJB modules, matching
	 * j2eeType=ResourceAdapter.
	 */
	@Override
	public List<RARModule> listAppRARModule(String appName) {
		MBeanServerConnection conn = jmxFactory.getConnection();

		Set<ObjectName> objNames = MBeanInvokeUtils.searchObjectNames(
				conn,
				"*:j2eeType=ResourceAdapter,J2EEApplication=" + appName + ",*");
		if (CollectionUtils.isEmpty(objNames))
			return Collections.emptyList();

		List<RARModule> modules = new ArrayList<RARModule>();

		for (ObjectName objName : objNames) {
			RARModule module = (RARModule) MBeanInvokeUtils.getMBeanAttributes(
					conn,
					objName.toString(),
					RARModule.class);
			if (StringUtils.isBlank(module.getName()))
				module.setName(objName.getKeyProperty("name"));
			modules.add(module);
		}

		return modules;
	}

	/**
	 * Lists the application's web modules and sets each one's web context path. The path comes
	 * from the JMX host and port, or from the deployed virtual host when one is configured.
	 */
	@Override
	public List<WebModule> listAppWebModule(String appName) {
		MBeanServerConnection conn = jmxFactory.getConnection();

		Set<ObjectName> objNames = MBeanInvokeUtils.searchObjectNames(
				conn,
				"*:j2eeType=WebModule,J2EEApplication=" + appName + ",*");
		Properties pro = (Properties) MBeanInvokeUtils.invoke(
				conn, 
				J2EE_DEPLOYER_MBEAN, "fetchAppDeployConfig",
				new Object[] { appName },
				new String[] { String.class.getName() });

		// Host and port come from jmxFactory. A virtual host replaces only the host part of the
		// URL; the port stays the same.
		String host = jmxFactory.getHost();
		int port = jmxFactory.getPort();

		List<WebModule> modules = new ArrayList<WebModule>();

		for (ObjectName objName : objNames) {
			WebModule module = (WebModule) MBeanInvokeUtils.getMBeanAttributes(
					conn,
					objName.toString(),
					WebModule.class);
			if (StringUtils.isBlank(module.getName()))
				module.setName(objName.getKeyProperty("name"));
			// One leading slash is removed before the path is built. For example, "/shop" becomes
			// "shop" and "/" becomes "".
			String contextRoot = module.getRealContextRoot();
			if (contextRoot.startsWith("/"))
				contextRoot = contextRoot.substring(1);

			String hostRoot = "http://" + host + ":" + port + "/";
			if (pro.getProperty("virtual-host") != null && !"".equals(pro.getProperty("virtual-host"))) {
				hostRoot = "http://" + pro.getProperty("virtual-host") + ":" + port + "/";
				module.setWebContextPath(hostRoot + ("".equals(contextRoot.trim())?"":(contextRoot + "/")));
			} else {
				module.setWebContextPath("/".equals(contextRoot) ? hostRoot : ("/" + contextRoot));
			}

			modules.add(module);
		}

		return modules;
	}

	/**
	 * Always throws UnsupportedOperationException.
	 */
	@Override
	public List<EjbStatisticsInfo> getEJBStatistics(String name) {
		throw new UnsupportedOperationException("方法未启用");
	}

	/**
	 * Level codes are 0 for all applications, 1 for one application and 3 for one module by name.
	 * Any other code, including 2, returns the immutable empty list.
	 */
	@Override
	public List<EjbStatisticsInfo> getEjbStatistics(int j2eeType, String name) {
		List<EjbStatisticsInfo> result = Collections.emptyList();

		switch (j2eeType) {
		case 0 : // 服务器级
			result = getEjbStatistics();
			break;
		case 1 : // 应用级
			result = getEjbStatisticsByAppName(name);
			break;
		case 3 : // 模块级
			result = getEjbStatisticsByModuleName(name);
		default :
		}

		return result;
	}

	/**
	 * Uses the same level codes as the EJB dispatcher: 0, 1 and 3.
	 */
	@Override
	public List<RARStatisticsInfo> getRARStatistics(int j2eeType, String name) {
		List<RARStatisticsInfo> result = Collections.emptyList();

		switch (j2eeType) {
		case 0 : // 服务器级
			result = getRARStatistics();
			break;
		case 1 : // 应用级
			result = getRARStatisticsByAppName(name);
			break;
		case 3 : // 模块级
			result = getRARStatisticsByModuleName(name);
		default :
		}

		return result;
	}

	/**
	 * Uses the application level, code 1.
	 */
	@Override
	public List<ServletStatisticsInfo> getServletStatistics(String name) {
		return getServletStatistics(1, name);
	}

	/**
	 * Here the module level is code 2, not 3 as in the EJB and RAR dispatchers. Other codes give
	 * the immutable empty list.
	 */
	@Override
	public List<ServletStatisticsInfo> getServletStatistics(int j2eeType, String name) {
		List<ServletStatisticsInfo> result = Collections.emptyList();

		switch (j2eeType) {
		case 0 : // 服务器级
			result = getServletStatistics();
			break;
		case 1 : // 应用级
			result = getServletStatisticsByAppName(name);
			break;
		case 2 : // 模块级
			result = getServletStatisticsByModuleName(name);
			break;
		default :
		}

		return result;
	}

	/**
	 * For each web module, asks the admin service MBean for JSP figures. The query is keyed by the
	 * application's first virtual host (null if it has none), the module's real context root and
	 * the application name. Names get no "appName: " prefix at this level.
	 */
	@Override
	public List<JspStatisticsInfo> getJspStatisticsInfo(String appName) {
		List<WebModule> webModules = listAppWebModule(appName);
		if (CollectionUtils.isEmpty(webModules)) {
			return Collections.emptyList();
		}

		// getAppHost goes through getAppDeployConfig, which throws IllegalArgumentException for a
		// blank name. This happens only after listAppWebModule has found modules.
		String host = getAppHost(appName);
		List<JspStatisticsInfo> res = new ArrayList<JspStatisticsInfo>();
		String objName = "fensalor:name=admin,j2eeType=Service";
		MBeanServerConnection conn =  jmxFactory.getConnection();
		String[] signature = new String[] { String.class.getName(), String.class.getName(), String.class.getName() };
		for (WebModule module : webModules) {
			String webContext = module.getRealContextRoot();
			 Map<String, String[]> infoMap = (Map<String, String[]>) MBeanInvokeUtils.invoke(conn, objName, "fetchJspStatisticsInfo", 
					 new Object[] { host, webContext, appName }, signature);
			 for (Map.Entry<String, String[]> entry : infoMap.entrySet()) {
				 JspStatisticsInfo jspBean = new JspStatisticsInfo();
				 // Context root "shop" and key "/index.jsp" give the name "/shop/index.jsp". The
				 // key must carry its own leading slash.
				 jspBean.setName("/" + webContext + entry.getKey());
				 String[] infos = entry.getValue();
				 // Index 0 is parsed as service time and index 1 as service count. Non-numeric
				 // text throws NumberFormatException, and an array shorter than two throws
				 // ArrayIndexOutOfBoundsException.
				 jspBean.setServiceTime(Long.valueOf(infos[0]));
				 jspBean.setServiceCount(Long.valueOf(infos[1]));
				 res.add(jspBean);
			 }
		}

		return res;

	}

	/**
	 * Level 0 prefixes every name with "appName: ", level 1 returns names without a prefix, and
	 * level 2 finds one module by name. Code 2 then falls into an empty default.
	 */
	@Override
	public List<JspStatisticsInfo> getJspStatistics(int j2eeType, String name) {
		List<JspStatisticsInfo> result = Collections.emptyList();

		switch (j2eeType) {
		case 0 : // 服务器级
			result = getJspStatistics();
			break;
		case 1 : // 应用级
			result = getJspStatisticsInfo(name);
			break;
		case 2 : // 模块级
			result = getJspStatisticsByModuleName(name);
		default :
		}

		return result;
	}

	/**
	 * 获得所有的EJB统计信息
	 * @return EJB统计信息
	 */
	private List<EjbStatisticsInfo> getEjbStatistics() {
		// Walks every application and each of its EJB modules into one map. A bean reported by
		// several modules of the same application ends up as one entry.
		List<EjbStatisticsInfo> result = new ArrayList<EjbStatisticsInfo>();
		List<? extends AppConfigModel> list = listApplications();
		Map<String, EjbStatisticsInfo> resultMap = new HashMap<String, EjbStatisticsInfo>();

		for (AppConfigModel appConfig : list) {
			String appName = appConfig.getAppName();
			List<EjbModule> modules = listAppEjbModule(appName);
			for (EjbModule module : modules) {
				fillEjbStatics(resultMap, appName, module);
			}
		}

		result.addAll(resultMap.values());

		return result;
	}

	/**
	 * 获得模块的EJB统计信息
	 * @param name 模块名称
	 * @return EJB统计信息
	 */
	private List<EjbStatisticsInfo> getEjbStatisticsByModuleName(String name) {
		// Stops at the first application holding a module with exactly this name; same-named
		// modules in later applications are not visited. The flag ends the outer while loop and
		// the break ends the inner for loop.
		List<? extends AppConfigModel> list = listApplications();
		if (CollectionUtils.isEmpty(list)) {
			return Collections.emptyList();
		}

		List<EjbStatisticsInfo> result = new ArrayList<EjbStatisticsInfo>();
		Map<String, EjbStatisticsInfo> resultMap = new HashMap<String, EjbStatisticsInfo>();

		Iterator<? extends AppConfigModel> iterator = list.iterator();
		boolean flag = true;
		while (iterator.hasNext() && flag) {
			AppConfigModel appConfig = iterator.next();
			String appName = appConfig.getAppName();
			List<EjbModule> modules = listAppEjbModule(appName);
			for (EjbModule module : modules) {
				// A null name throws NullPointerException here as soon as any module is checked.
				if (name.equals(module.getName())) {
					fillEjbStatics(resultMap, appName, module);
					flag = false;
					break;
				}
			}
		}

		result.addAll(resultMap.values());

		return result;
	}

	/**
	 * 获取应用的EJB统计信息
	 * @param appName 应用名称
	 * @return EJB统计信息
	 */
	private List<EjbStatisticsInfo> getEjbStatisticsByAppName(String appName) {
		// Covers one application's EJB modules only. Results still use the "appName: beanName" key
		// form.
		List<EjbStatisticsInfo> result = new ArrayList<EjbStatisticsInfo>();
		Map<String, EjbStatisticsInfo> resultMap = new HashMap<String, EjbStatisticsInfo>();

		List<EjbModule> modules = listAppEjbModule(appName);
		for (EjbModule module : modules) {
			fillEjbStatics(resultMap, appName, module);
		}

		result.addAll(resultMap.values());

		return result;
	}

	/**
	 * 填充EJB统计信息
	 * @param resultMap Ejb统计信息集合
	 * @param appName 应用名称
	 * @param module EJB模块对象
	 */
	private void fillEjbStatics(Map<String, EjbStatisticsInfo> resultMap, String appName, EjbModule module) {
		// The first info for a key is renamed to the key and stored, so the input object itself is
		// changed. Later infos only pass their committed, create and remove counts to the stored
		// entry's increase methods; its other fields keep the first info's values. For example,
		// app "shop" and bean "Cart" give the key "shop: Cart".
		List<EjbStatisticsInfo> statisticsInfos =  getEJBStatistics(module);
		
		for (EjbStatisticsInfo info : statisticsInfos) {
			String key = appName + ": " + info.getName();
			EjbStatisticsInfo value = resultMap.get(key);
			if (value == null) {
				info.setName(key);
				resultMap.put(key, info);
			} else {
				value.increaseCommittedCount(info.getCommittedCount());
				value.increaseCreateCount(info.getCreateCount());
				value.increaseRemoveCount(info.getRemoveCount());
			}
		}
	}

	/**
	 * 获取EJB统计信息
	 * @param module EJB模块
	 * @return Ejb统计信息
	 */
	private List<EjbStatisticsInfo> getEJBStatistics(EjbModule module) {
		// Each entry of getEjbs is used directly as an MBean object name string. A null or empty
		// array gives the immutable empty list.
		String[] names = module.getEjbs();
		if (ArrayUtils.isEmpty(names))
			return Collections.emptyList();

		MBeanServerConnection conn = jmxFactory.getConnection();
		List<EjbStatisticsInfo> list = new ArrayList<EjbStatisticsInfo>();
		for (String objName : names) {
			EjbStatisticsInfo statInfo = (EjbStatisticsInfo) MBeanInvokeUtils.getMBeanAttributes(conn, objName, EjbStatisticsInfo.class);
			list.add(statInfo);
		}
		return list;

	}

	/**
	 * 获得所有的RAR统计信息
	 * @return RAR统计信息
	 */
	private List<RARStatisticsInfo> getRARStatistics() {
		// Walks all applications and their resource adapter modules in the same way as the EJB
		// server-level walk, but merges through fillRARStatics.
		List<RARStatisticsInfo> result = new ArrayList<RARStatisticsInfo>();
		List<? extends AppConfigModel> list = listApplications();
		Map<String, RARStatisticsInfo> resultMap = new HashMap<String, RARStatisticsInfo>();

		for (AppConfigModel appConfig : list) {
			String appName = appConfig.getAppName();
			List<RARModule> modules = listAppRARModule(appName);
			for (RARModule module : modules) {
				fillRARStatics(resultMap, appName, module);
			}
		}

		result.addAll(resultMap.values());

		return result;
	}

	/**
	 * 获得模块的RAR统计信息
	 * @param name 模块名称
	 * @return RAR统计信息
	 */
	private List<RARStatisticsInfo> getRARStatisticsByModuleName(String name) {
		List<? extends AppConfigModel> list = listApplications();
		if (CollectionUtils.isEmpty(list)) {
			return Collections.emptyList();
		}

		List<RARStatisticsInfo> result = new ArrayList<RARStatisticsInfo>();

		return result;
	}

	/**
	 * 获取应用的RAR统计信息
	 * @param appName 应用名称
	 * @return RAR统计信息
	 */
	private List<RARStatisticsInfo> getRARStatisticsByAppName(String appName) {
		// Covers one application's resource adapter modules, keyed by module name through
		// fillRARStatics.
		List<RARStatisticsInfo> result = new ArrayList<RARStatisticsInfo>();
		Map<String, RARStatisticsInfo> resultMap = new HashMap<String, RARStatisticsInfo>();

		List<RARModule> modules = listAppRARModule(appName);
		for (RARModule module : modules) {
			fillRARStatics(resultMap, appName, module);
		}

		result.addAll(resultMap.values());

		return result;
	}

	/**
	 * 填充RAR统计信息
	 * @param resultMap RAR统计信息集合
	 * @param appName 应用名称
	 * @param module RAR模块对象
	 */
	private void fillRARStatics(Map<String, RARStatisticsInfo> resultMap, String appName, RARModule module) {
		// The key is the module name alone. When the key is already present, the new info is
		// ignored, so the first module with a given name sets the entry.
		List<RARStatisticsInfo> statisticsInfos =  getRARStatistics(module);

		for (RARStatisticsInfo info : statisticsInfos) {
			String key = module.getName();
			RARStatisticsInfo value = resultMap.get(key);
			if (value == null) {
				info.setName(key);
				resultMap.put(key, info);
			}
		}
	}

	/**
	 * 获得RAR统计信息
	 * @param module RAR模块
	 * @return RAR统计信息
	 */
	private List<RARStatisticsInfo> getRARStatistics(RARModule module) {
		// Reads the JCAResource MBean named after the module through a pattern. For example,
		// module "mailra" gives "*:j2eeType=JCAResource,name=mailra,*". A non-null module always
		// yields a one-element list.
		if (module == null) {
			return Collections.emptyList();
		}

		MBeanServerConnection conn = jmxFactory.getConnection();
		List<RARStatisticsInfo> list = new ArrayList<RARStatisticsInfo>();
		String objName = "*:j2eeType=JCAResource,name=" + module.getName() + ",*";
		RARStatisticsInfo statInfo = (RARStatisticsInfo) MBeanInvokeUtils.getMBeanAttributes(conn, objName, RARStatisticsInfo.class);
		list.add(statInfo);

		return list;
	}

	/**
	 * 获取WEB模块的servlet统计信息
	 * @param module WEB模块
	 * @return servlet统计信息
	 */
	private List<ServletStatisticsInfo> getServletStatistics(WebModule module) {
		// Each entry of getServlets is an MBean object name read directly. A null or empty array
		// gives the immutable empty list.
		String[] names = module.getServlets();
		if (ArrayUtils.isEmpty(names))
			return Collections.emptyList();

		MBeanServerConnection conn = jmxFactory.getConnection();
		List<ServletStatisticsInfo> list = new ArrayList<ServletStatisticsInfo>();
		for (String objName : names) {
			ServletStatisticsInfo statInfo = (ServletStatisticsInfo) MBeanInvokeUtils.getMBeanAttributes(conn, objName, ServletStatisticsInfo.class);
			list.add(statInfo);
		}
		return list;
	}

	/**
	 * 获得所有的servlet统计信息
	 * @return servlet统计信息
	 */
	private List<ServletStatisticsInfo> getServletStatistics() {
		// Merges every servlet of every application into one map keyed "appName: servletName".
		// This works like the EJB server-level walk.
		List<ServletStatisticsInfo> result = new ArrayList<ServletStatisticsInfo>();
		List<? extends AppConfigModel> list = listApplications();
		Map<String, ServletStatisticsInfo> resultMap = new HashMap<String, ServletStatisticsInfo>();

		for (AppConfigModel appConfig : list) {
			String appName = appConfig.getAppName();
			List<WebModule> modules = listAppWebModule(appName);
			for (WebModule module : modules) {
				fillServletStatics(resultMap, appName, module);
			}
		}

		result.addAll(resultMap.values());

		return result;
	}

	/**
	 * 填充Servlet统计信息
	 * @param resultMap Servlet统计信息集合
	 * @param appName 应用名称
	 * @param module Web模块对象
	 */
	private void fillServletStatics(Map<String, ServletStatisticsInfo> resultMap, String appName, WebModule module) {
		// The first info for a key is renamed and stored. Later infos pass their service count and
		// time to increaseCount and increaseTime on that stored entry.
		List<ServletStatisticsInfo> statisticsInfos = getServletStatistics(module);

		for (ServletStatisticsInfo info : statisticsInfos) {
			String key = appName + ": " + info.getName();
			ServletStatisticsInfo value = resultMap.get(key);
			if (value == null) {
				info.setName(key);
				resultMap.put(key, info);
			} else {
				value.increaseCount(info.getServiceCount());
				value.increaseTime(info.getServiceTime());
			}
		}
	}

	/**
	 * 获得模块的servlet统计信息
	 * @param name 模块名称
	 * @return servlet统计信息
	 */
	private List<ServletStatisticsInfo> getServletStatisticsByModuleName(String name) {
		// Returns the first matching module's list without the "appName: " prefix. When no module
		// in any application has this name, it returns the immutable empty list.
		List<ServletStatisticsInfo> result = Collections.emptyList();
		List<? extends AppConfigModel> list = listApplications();
		Iterator<? extends AppConfigModel> iterator = list.iterator();
		boolean flag = true;
		while (iterator.hasNext() && flag) {
			AppConfigModel appConfig = iterator.next();
			String appName = appConfig.getAppName();
			List<WebModule> modules = listAppWebModule(appName);
			for (WebModule module : modules) {
				if (name.equals(module.getName())) {
					result = getServletStatistics(module);
					flag = false;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 填充Servlet统计数据
	 * @param appName 应用名称
	 * @param module Web模块对象
	 * @return servlet信息集合
	 */
	private Collection<ServletStatisticsInfo> getServletStatistics(String appName, WebModule module) {
		// Uses a new map for each module, so entries merge only within that module. The caller
		// copies the returned values view with addAll.
		Map<String, ServletStatisticsInfo> resultMap = new HashMap<String, ServletStatisticsInfo>();
		fillServletStatics(resultMap, appName, module);
		return resultMap.values();
	}

	/**
	 * 获取应用下的servlet统计信息
	 * @param name 应用名称
	 * @return servlet统计信息集合
	 */
	private List<ServletStatisticsInfo> getServletStatisticsByAppName(String name) {
		// Joins the results of each module. A servlet name found in two modules appears twice,
		// each time as "name: servlet".
		List<ServletStatisticsInfo> result = new ArrayList<ServletStatisticsInfo>();
		List<WebModule> webModules = listAppWebModule(name);

		for (WebModule module : webModules) {
			result.addAll(getServletStatistics(name, module));
		}

		return result;
	}

	/**
	 * 获取根据应用实例名称获取其JSP统计信息
	 * @param appName 应用名称
	 * @param moduleRealContextRoot WEB上下文名称
	 * @return JSP统计信息
	 */
	private List<JspStatisticsInfo> getJspStatisticsInfo(String appName, String moduleRealContextRoot) {
		// Single-module form of the JSP query, used by the module level with a real context root
		// that is already known.
		List<JspStatisticsInfo> res = new ArrayList<JspStatisticsInfo>();
		String host = getAppHost(appName); // 根据应用名称获取主机
		String objName = "fensalor:name=admin,j2eeType=Service";
		String[] signature = new String[] { String.class.getName(), String.class.getName(), String.class.getName() };
		Object[] params = new Object[] { host, moduleRealContextRoot, appName };
		Map<String, String[]> infoMap = (Map<String, String[]>) MBeanInvokeUtils.invoke(
				jmxFactory.getConnection(), objName, "fetchJspStatisticsInfo", params, signature);
		
		fillJspStatics(moduleRealContextRoot, res, infoMap);

		return res;
	}

	/**
	 * 填充JSP统计信息
	 * @param realContextRoot WEB上下文名称
	 * @param res JSP信息集合
	 * @param infoMap Map<jsp文件名称, 统计数据[访问总时间, 总访问次数]>
	 */
	private void fillJspStatics(String realContextRoot, List<JspStatisticsInfo> res, Map<String, String[]> infoMap) {
		// Context root "shop" and key "/a.jsp" give "/shop/a.jsp". The two strings in the array
		// are parsed as time, then count.
		for (Map.Entry<String, String[]> entry : infoMap.entrySet()) {
			JspStatisticsInfo stateInfo = new JspStatisticsInfo();
			stateInfo.setName("/" + realContextRoot + entry.getKey());
			String[] infos = entry.getValue();
			stateInfo.setServiceTime(Long.valueOf(infos[0]));
			stateInfo.setServiceCount(Long.valueOf(infos[1]));
			res.add(stateInfo);
		}
	}

	/**
	 * 根据应用名称获取主机
	 * @param appName 应用名称
	 * @return 主机
	 */
	private String getAppHost(String appName) {
		// A null config, meaning the deployer returned no Properties, gives a null host.
		AASAppDeployModel config = (AASAppDeployModel) getAppDeployConfig(appName);
		if (config == null) {
			return null;
		}

		String virtualHost = config.getVirtualHost();
		// 取逗号分隔的第一个虚拟主机，为空时返回null
		String host = null;
		if (virtualHost != null) {
			// "vh1,vh2" gives "vh1", ",vh2" gives "" and so null, and "  " trims to empty and also
			// gives null.
			if (virtualHost.indexOf(',') > -1) {
				host = virtualHost.substring(0, virtualHost.indexOf(','));
			} else {
				host = virtualHost;
			}

			if (host != null && "".equals(host.trim())) {
				host = null;
			}
		}

		return host;
	}

	private List<JspStatisticsInfo> getJspStatistics() {
		// For each application, takes the application-level JSP list and prefixes each name with
		// "appName: " through the merging helper below.
		List<JspStatisticsInfo> result = new ArrayList<JspStatisticsInfo>();
		List<? extends AppConfigModel> list = listApplications();

		for (AppConfigModel appConfig : list) {
			String appName = appConfig.getAppName();
			List<JspStatisticsInfo> statisticsInfos = getJspStatisticsInfo(appName);
			result.addAll(getJspStatisticsInfo(appName, statisticsInfos));
		}

		return result;
	}

	/**
	 * 填充JSP统计信息
	 * @param appName 应用名称
	 * @param statisticsInfos JSP信息集合
	 * @return JSP信息集合
	 */
	private Collection<JspStatisticsInfo> getJspStatisticsInfo(String appName, List<JspStatisticsInfo> statisticsInfos) {
		// Equal keys merge, so two entries "/shop/a.jsp" of app "shop" become one entry "shop:
		// /shop/a.jsp". Its count and time are passed to the increase methods.
		Map<String, JspStatisticsInfo> resultMap = new HashMap<String, JspStatisticsInfo>();
		for (JspStatisticsInfo info : statisticsInfos) {
			String key = appName + ": " + info.getName();
			JspStatisticsInfo value = resultMap.get(key);
			if (null == value) {
				info.setName(key);
				resultMap.put(key, info);
			} else {
				value.increaseCount(info.getServiceCount());
				value.increaseTime(info.getServiceTime());
			}

		}

		return resultMap.values();
	}

	/**
	 * 获取JSP统计信息
	 * @param name WEB模块名称
	 * @return JSP统计信息
	 */
	private List<JspStatisticsInfo> getJspStatisticsByModuleName(String name) {
		// Finds the first module with this exact name, as the servlet module lookup does. It then
		// queries JSP figures for that module's real context root.
		List<JspStatisticsInfo> result = Collections.emptyList();
		List<? extends AppConfigModel> list = listApplications();
		Iterator<? extends AppConfigModel> iterator = list.iterator();
		boolean flag = true;
		while (iterator.hasNext() && flag) {
			AppConfigModel appConfig = iterator.next();
			String appName = appConfig.getAppName();
			List<WebModule> modules = listAppWebModule(appName);
			for (WebModule module : modules) {
				if (name.equals(module.getName())) {
					result = getJspStatisticsInfo(appName, module.getRealContextRoot());
					flag = false;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * StringUtils.isBlank is true for null, for "" and for text made only of whitespace. Every
	 * such name is rejected before any JMX call is made.
	 */
	private void checkAppName(String appName) {
		if (StringUtils.isBlank(appName))
			throw new IllegalArgumentException("Application name is null or blank.");
	}

	/**
	 * Resolves the one application MBean through a pattern. If searchUniqueObjectName returns
	 * null, the method gives an empty array and makes no call.
	 */
	@Override
	public String[] getAppAARsConfig(String appName) {
		String objName = "*:j2eeType=J2EEApplication,name=" + appName + ",*";
		MBeanServerConnection conn = jmxFactory.getConnection();
		ObjectName appObjectName = MBeanInvokeUtils.searchUniqueObjectName(conn, objName);
		if (appObjectName == null ) {
			return new String[0];
		}
		return (String[]) MBeanInvokeUtils.invoke(conn,
				appObjectName, "fetchAppAARs", new Object[] {}, new String[] {});
	}

	/**
	 * Returns false, without calling the server, when no application MBean is found. Otherwise it
	 * unboxes the Boolean reply of addAppAAR.
	 */
	@Override
	public boolean addAppAARConfig(String appName, String aarPath) {
		String objName = "*:j2eeType=J2EEApplication,name=" + appName + ",*";
		MBeanServerConnection conn = jmxFactory.getConnection();
		ObjectName appObjectName = MBeanInvokeUtils.searchUniqueObjectName(conn, objName);
		if (appObjectName == null) {
			return false;
		}
		return (Boolean) MBeanInvokeUtils.invoke(conn,
				appObjectName, "addAppAAR",
				new Object[] { aarPath },
				new String[] { String.class.getName() });
	}

	/**
	 * The signature type is the JVM name of String[], "[Ljava.lang.String;", which the signature
	 * needs so the array argument matches the operation's parameter.
	 */
	@Override
	public boolean delAppAARsConfig(String appName, String[] aars) {
		String objName = "*:j2eeType=J2EEApplication,name=" + appName + ",*";
		MBeanServerConnection conn = jmxFactory.getConnection();
		ObjectName appObjectName = MBeanInvokeUtils.searchUniqueObjectName(conn, objName);
		if (appObjectName == null) {
			return false;
		}
		return (Boolean) MBeanInvokeUtils.invoke(conn,
				appObjectName, 
				"delAppAARs",
				new Object[] { aars },
				new String[] { new String[0].getClass().getName() });
	}
}
