/*
 * Connects the log settings pages to LogConfigService. Quick-switch text is parsed into a
 * GlobalHandlerBean, and each saveGlobalLog method then adds or removes one global handler so the
 * service matches that flag. getGlobalHandlerBean goes the other way, reading the flags back from
 * a handler list. Validation, logger add-or-edit, handler lookups and level display names are
 * separate helpers over the same service.
 */
package com.fensalor.aasadmin.monitor.web.log;

import com.fensalor.aasadmin.core.server.log.LogConfigService;
import com.fensalor.aasadmin.core.server.log.model.ConsoleHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.DateFileHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.FileHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.LoggerHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.LoggerModel;
import com.fensalor.aasadmin.core.server.log.model.WebConsoleHandlerModel;
import com.fensalor.aasadmin.monitor.web.open.api.log.LogConfigApiController;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <pre>
 * 日志配置的辅助 bean：全局处理器的快速开关、日志视图校验、日志的添加或修改、处理器是否存在、级别的中文名。
 * 快速开关的选项为 console、dateFile、file、webCons、clientIP，以逗号分隔。
 * </pre>
 */
@Component
public class LogConfigSupport {

	@Autowired
	private LogConfigService logConfigService;

	public GlobalHandlerBean strArrayToGlobalHandler(String checkValues) {
		// StringUtils.split drops empty tokens, so "console,,file" yields console and file.
		// Matching is exact and case-sensitive, so "Console" selects nothing.
		List<String> values = Arrays.asList(StringUtils.split(checkValues, ','));
		GlobalHandlerBean bean = new GlobalHandlerBean();
		bean.setSelectConsole(values.contains("console"));
		bean.setSelectDateFile(values.contains("dateFile"));
		bean.setSelectFile(values.contains("file"));
		bean.setSelectWebCons(values.contains("webCons"));
		bean.setSelectClientIP(values.contains("clientIP"));
		return bean;
	}

	/**
	 * Each save method touches only its own handler, so the caller must call each one it needs.
	 */
	public void saveGlobalLogConsole(GlobalHandlerBean bean) {
		saveGlobal(bean.isSelectConsole(), new ConsoleHandlerModel(), LogConfigApiController.CONSOLEHANDLER);
	}

	public void saveGlobalLogDateFile(GlobalHandlerBean bean) {
		saveGlobal(bean.isSelectDateFile(), new DateFileHandlerModel(), LogConfigApiController.DATEFILEHANDLER);
	}

	public void saveGlobalLogFile(GlobalHandlerBean bean) {
		saveGlobal(bean.isSelectFile(), new FileHandlerModel(), LogConfigApiController.FILEHANDLER);
	}

	public void saveGlobalLogWebCons(GlobalHandlerBean bean) {
		saveGlobal(bean.isSelectWebCons(), new WebConsoleHandlerModel(), LogConfigApiController.WEBCONSHANDLER);
	}

	/**
	 * 选中且不存在时添加（默认配置），未选中且存在时删除
	 */
	private void saveGlobal(boolean selected, LoggerHandlerModel model, String className) {
		boolean exist = isExistGlobalHandl(className);
		// The handler is added with the model's default settings and only its class name set. When
		// the flag already matches the service, nothing is called.
		if (selected && !exist) {
			model.setClassName(className);
			logConfigService.addGlobalHandler(model);
		} else if (!selected && exist) {
			logConfigService.delGlobalHandler(className);
		}
	}

	/**
	 * 校验日志视图，通过时返回 null，否则返回错误信息
	 */
	public String validateLogViewBean(LogViewBean bean, String operateType) {
		if (bean == null) {
			return "日志配置为空!";
		}
		// The name checks apply only to ADD, so an edit is not checked for a blank or existing
		// name.
		if (LogConfigApiController.ADD.equals(operateType)) {
			if (StringUtils.isBlank(bean.getLogName())) {
				return "日志名称为空!";
			}
			if (logConfigService.fetchLoger(bean.getLogName()) != null) {
				return "日志已存在!";
			}
		}
		// A blank level passes. Any other level must be accepted by Level.parse, as a name such as
		// INFO or a number such as 800.
		if (StringUtils.isNotBlank(bean.getLevel())) {
			try {
				Level.parse(bean.getLevel());
			} catch (IllegalArgumentException e) {
				return "日志级别不正确!";
			}
		}
		return null;
	}

	/**
	 * 日志不存在时添加，存在时修改级别
	 */
	public boolean addOrEditLog(String logName, String level) {
		LoggerModel model = logConfigService.fetchLoger(logName);
		if (model == null) {
			model = new LoggerModel();
			model.setName(logName);
			model.setLevel(level);
			// New loggers are created with useParentHandlers set. Existing loggers keep their
			// setting, since only the level changes below.
			model.setUseParentHandlers(true);
			return logConfigService.addLogger(model);
		}
		model.setLevel(level);
		return logConfigService.modifyLogger(model);
	}

	public GlobalHandlerBean getGlobalHandlerBean(List<LoggerHandlerModel> handlers, boolean showIp) {
		GlobalHandlerBean bean = new GlobalHandlerBean();
		bean.setSelectConsole(contains(handlers, LogConfigApiController.CONSOLEHANDLER));
		bean.setSelectDateFile(contains(handlers, LogConfigApiController.DATEFILEHANDLER));
		bean.setSelectFile(contains(handlers, LogConfigApiController.FILEHANDLER));
		bean.setSelectWebCons(contains(handlers, LogConfigApiController.WEBCONSHANDLER));
		// The client IP flag is not a handler, so it comes from the caller's showIp rather than
		// from the list.
		bean.setSelectClientIP(showIp);
		return bean;
	}

	public boolean isExistGlobalHandl(String className) {
		return contains(logConfigService.fetchGlobalHandlers(), className);
	}

	public boolean isExistLoggerHandler(String logName, String className) {
		return contains(logConfigService.fetchLoggerHandlers(logName), className);
	}

	/**
	 * A null list counts as no handlers, and a handler with a null class name never matches.
	 */
	private static boolean contains(List<LoggerHandlerModel> handlers, String className) {
		if (handlers != null) {
			for (LoggerHandlerModel handler : handlers) {
				if (className.equals(handler.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 日志级别的中文名，未知级别原样返回
	 */
	public String getLevelCN(String level) {
		String[] names = { "SEVERE", "WARNING", "INFO", "CONFIG", "FINE", "FINER", "FINEST", "ALL", "OFF" };
		String[] cn = { "严重", "警告", "信息", "配置", "详细", "较详细", "最详细", "全部", "关闭" };
		// Case is ignored. Null looks up the empty string, which is not found, so null comes back
		// as null. For example, "fine" becomes FINE at index 4 and returns the fifth Chinese name.
		int i = Arrays.asList(names).indexOf(level == null ? "" : level.toUpperCase());
		return i < 0 ? level : cn[i];
	}
}
