/*
 * Helpers for the data-source pages. getDataSourceConfigModel turns a form post into a model,
 * joining the driver jars into one string with getDriverClass2String. checkDriver splits that
 * string back with getDriverClass2Array and tries to load the driver class from those jars. The
 * driver lookups all read DBHelper.DRIVERS: fetchDBDrivers filters rows by database type,
 * fetchDBUrl returns a row's template and class, and getDriverParameters takes the placeholder
 * names from that template. getParam gathers AdvanceParamInfo getters by name suffix through
 * reflection.
 */
package com.fensalor.aasadmin.monitor.web.datasource;

import com.fensalor.aasadmin.core.server.aasengine.datasource.AASDSConfigModel;
import com.fensalor.aasadmin.core.server.config.model.AdvanceParamInfo;
import com.fensalor.aasadmin.core.server.datasource.DataSourceConfigModel;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.bind.ServletRequestDataBinder;

/**
 * 数据源页面的辅助方法：表单转模型、驱动检查、驱动路径转换、驱动表查询和高级参数。
 */
public final class DataSourceSupport {

	private DataSourceSupport() {
	}

	/**
	 * 由表单字段构造数据源模型：同名字段直接绑定，driverClassPath 多值合并，
	 * pName*\/pValue* 为连接属性，users/groups 为访问控制。
	 */
	public static DataSourceConfigModel getDataSourceConfigModel(HttpServletRequest request) {
		AASDSConfigModel model = new AASDSConfigModel();
		new ServletRequestDataBinder(model).bind(request);
		// This runs after bind so that the joined multi-value path replaces whatever the binder
		// set from the first driverClassPath value.
		model.setDriverClassPath(getDriverClass2String(request.getParameterValues("driverClassPath")));
		Map<String, String> props = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String[]> param : request.getParameterMap().entrySet()) {
			String key = param.getKey();
			// A name field is paired with its value field by swapping the prefix, e.g. pName2=user
			// with pValue2=sa gives user -> sa. Blank names are skipped, and a missing value field
			// gives a null value. A repeated name keeps only the value seen last.
			if (key.startsWith("pName") && StringUtils.isNotBlank(param.getValue()[0])) {
				props.put(param.getValue()[0], request.getParameter(key.replace("pName", "pValue")));
			}
		}
		model.setFilteredProperties(props);
		String[] users = request.getParameterValues("users");
		// An absent users or groups field leaves the ACL as the binder left it; repeated entries
		// collapse in the set.
		if (users != null) {
			model.setUserACL(new HashSet<String>(Arrays.asList(users)));
		}
		String[] groups = request.getParameterValues("groups");
		if (groups != null) {
			model.setGroupACL(new HashSet<String>(Arrays.asList(groups)));
		}
		return model;
	}

	/**
	 * 用驱动路径中的 jar 加载驱动类；找不到时抛出 ClassNotFoundException
	 */
	public static void checkDriver(DataSourceConfigModel model) throws ClassNotFoundException {
		String className = model.getDriverClassName();
		if (StringUtils.isBlank(className)) {
			throw new ClassNotFoundException("AAS-M060101 驱动类为空");
		}
		List<URL> urls = new ArrayList<URL>();
		for (String path : getDriverClass2Array(model.getDriverClassPath())) {
			try {
				// Only the URL form is built here and the file is not checked for existence; a
				// missing jar just adds nothing to the class search.
				urls.add(new File(path).toURI().toURL());
			} catch (IOException e) {
				throw new ClassNotFoundException("AAS-M060102 驱动路径不正确: " + path, e);
			}
		}
		// The parent loader is the web application's, so a driver already on its classpath is
		// found even with no jars. Loading with initialize=true runs the class's static
		// initializer, and closing the loader afterwards keeps nothing around after the check.
		try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]),
				DataSourceSupport.class.getClassLoader())) {
			Class.forName(className, true, loader);
		} catch (IOException e) {
			// 关闭类加载器失败不影响检查结果
		}
	}

	/**
	 * 多个驱动路径合并为一个字符串（以路径分隔符分隔），没有路径时返回 null
	 */
	public static String getDriverClass2String(String[] paths) {
		List<String> list = new ArrayList<String>();
		if (paths != null) {
			for (String path : paths) {
				if (StringUtils.isNotBlank(path)) {
					list.add(path.trim());
				}
			}
		}
		// Blank entries are dropped and the rest trimmed, e.g. {" a.jar ", "", "b.jar"} gives
		// "a.jar:b.jar" where the path separator is ':'. Null or all-blank input gives null.
		return list.isEmpty() ? null : StringUtils.join(list, File.pathSeparator);
	}

	/**
	 * getDriverClass2String 的逆操作
	 */
	public static String[] getDriverClass2Array(String paths) {
		// quote is needed because split takes a regex and the separator is taken literally; pieces
		// are not trimmed again.
		return StringUtils.isBlank(paths) ? new String[0] : paths.split(Pattern.quote(File.pathSeparator));
	}

	/**
	 * 某类数据库的驱动列表：每项为 {code, name}
	 */
	public static List<Map<String, String>> fetchDBDrivers(String dname) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String[] row : DBHelper.DRIVERS) {
			// Case-insensitive match on the type column, so "SQLServer" yields ms1, ms5 and ms7 in
			// table order; a null type matches nothing.
			if (row[1].equalsIgnoreCase(dname)) {
				Map<String, String> item = new LinkedHashMap<String, String>();
				item.put("code", row[0]);
				item.put("name", row[2]);
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * 驱动的 {连接 URL 模板, 驱动类名}，未知驱动为两个空串
	 */
	public static String[] fetchDBUrl(String driverName) {
		String[] row = DBHelper.driver(driverName);
		// The template comes first and the class second, the reverse of the table's column order.
		// Empty strings for an unknown code let getDriverParameters return an empty list.
		return row == null ? new String[] { "", "" } : new String[] { row[4], row[3] };
	}

	/**
	 * 驱动 URL 模板中需要填写的参数名，如 host、port、dbname
	 */
	public static List<String> getDriverParameters(String driverName) {
		List<String> params = new ArrayList<String>();
		// For "oa1" the template "jdbc:oracle:thin:@{host}:{port}:{dbname}" gives [host, port,
		// dbname], in order of appearance.
		Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(fetchDBUrl(driverName)[0]);
		while (m.find()) {
			params.add(m.group(1));
		}
		return params;
	}

	/**
	 * 读取 AdvanceParamInfo 中以 _group 结尾的属性，返回 属性名（去掉后缀）-> 值
	 */
	public static Map<String, Object> getParam(AdvanceParamInfo info, String group) throws ReflectiveOperationException {
		Map<String, Object> params = new TreeMap<String, Object>();
		String suffix = "_" + group;
		for (Method method : AdvanceParamInfo.class.getMethods()) {
			String name = method.getName();
			// Only public no-argument getters count, inherited ones included. With group "conn",
			// getMaxPool_conn gives the key "maxPool"; the TreeMap sorts keys, and exceptions from
			// the getters propagate.
			if (name.startsWith("get") && name.endsWith(suffix) && method.getParameterCount() == 0) {
				String prop = name.substring(3, name.length() - suffix.length());
				params.put(Character.toLowerCase(prop.charAt(0)) + prop.substring(1), method.invoke(info));
			}
		}
		return params;
	}
}
