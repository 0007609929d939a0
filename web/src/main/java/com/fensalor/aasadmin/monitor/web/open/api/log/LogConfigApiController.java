/*
 * Serves a JSON HTTP API under /open/api/logconfig for listing loggers, adding, editing and
 * deleting a named logger with its handlers, and reading or saving the global handler set. Each
 * request is validated, checked for existing handlers and converted through LogConfigSupport, and
 * the change itself goes through LogConfigService. A per-logger save runs four submit helpers in
 * turn (console, date file, file, socket); each one chooses add, modify or delete by comparing the
 * checkbox with whether the handler already exists. A global save does the same for five handler
 * types through delOrConfigGlobalHandler. Helpers mostly report failures by appending labels to a
 * shared StringBuffer, which the endpoint turns into a 500 message.
 */
package com.fensalor.aasadmin.monitor.web.open.api.log;

import com.fensalor.aasadmin.core.server.log.LogConfigService;
import com.fensalor.aasadmin.core.server.log.model.ConsoleHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.DateFileHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.FileHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.LoggerHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.LoggerModel;
import com.fensalor.aasadmin.core.server.log.model.SocketHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.WebConsoleHandlerModel;
import com.fensalor.aasadmin.monitor.web.log.GlobalHandlerBean;
import com.fensalor.aasadmin.monitor.web.log.LogConfigSupport;
import com.fensalor.aasadmin.monitor.web.log.LogViewBean;
import com.fensalor.aasadmin.monitor.web.log.LoggerGridBean;
import com.fensalor.aasadmin.monitor.web.vo.GridDataModel;
import com.fensalor.aasadmin.monitor.web.vo.JsonMessage;
import com.fensalor.aasadmin.tools.common.utils.CopyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Besides the two injected beans, the only state is one shared Gson. Endpoints that return String
 * serialize their JsonMessage with it themselves, while those that return JsonMessage leave
 * serialization to Spring.
 */
@RestController
@RequestMapping("/open/api/logconfig")
public class LogConfigApiController {

	public final static Logger LOGGER = LoggerFactory.getLogger(LogConfigApiController.class);
	/**
	 * 控制台日志处理器完整的类路径
	 */
	public final static String CONSOLEHANDLER = "com.fensalor.logging.ConsoleHandler";
	/**
	 * 日期文件输出日志处理器完整的类路径
	 */
	public final static String DATEFILEHANDLER = "com.fensalor.logging.DateFileHandler";
	/**
	 * 文件输出日志处理器完整的类路径
	 */
	public final static String FILEHANDLER = "java.util.logging.FileHandler";
	/**
	 * 端口输出日志处理器完整的类路径
	 */
	public final static String SOCKETHANDLER = "java.util.logging.SocketHandler";
	/**
	 * Web Console输出日志处理器完整的类路径
	 */
	public final static String WEBCONSHANDLER = "com.fensalor.tools.admin.WebConsoleHandler";
	/**
	 * 添加
	 */
	public final static String ADD = "add";
	/**
	 * 成功的标识
	 */
	public final static String SUCCESS = "success";
	/**
	 * Performs the actual reads and writes of logger and handler configuration. Most calls to it
	 * here are wrapped in try blocks, so failures become 500 messages or failure labels instead of
	 * propagating.
	 */
	@Autowired
	private LogConfigService logConfigService;
	/**
	 * 日志配置的辅助bean
	 */
	@Autowired
	private LogConfigSupport logConfigSupport;	
	/**
	 * gson
	 */
	private Gson gson = new Gson();
	
	/**
	 * 获取日志的列表
	 * 
	 * @return
	 */
	@GetMapping(value="getLoggersGird", produces="application/json;charset=UTF-8")
	public String getLoggersGird() {
		// When the list is empty, total and rows stay unset, so the caller still gets code 200
		// with an empty grid rather than an error.
		GridDataModel<LoggerGridBean> grid = new GridDataModel<LoggerGridBean>();
		List<LoggerGridBean> list = this.getLoggers();
		// getLoggers uses null only for a failed fetch, so this branch is the error case and the
		// empty case falls through.
		if (list == null) {
			return gson.toJson(new JsonMessage(500, "获取日志列表失败!"));
		}
		if(list != null && list.size() > 0) {
			grid.setTotal(list.size());
			grid.setRows(list);
		}
		return gson.toJson(new JsonMessage(200, SUCCESS, grid));
	}
	
	/**
	 * 保存Global Logger Handler，枚举型的
	 *  
	 * @param checkValues 日志处理器选中的集合的字符串，逗号隔开
	 */
	@PostMapping(value="fastSaveGloLogger", produces="application/json;charset=UTF-8")
	public String fastSaveGloLoggerHandl(String checkValues) {
		// Java string concatenation turns a missing (null) parameter into the text "null," instead
		// of throwing, and it turns "a,b" into "a,b,". The parser therefore always receives text
		// ending in a comma.
		checkValues += ",";
		GlobalHandlerBean globalHandlerBean = logConfigSupport.strArrayToGlobalHandler(checkValues);
		//配置日志
		try {
			// The steps run in order and share one try. An exception part way leaves the earlier
			// handler saves applied, skips the later ones and the client-IP flag, and returns a
			// single 500.
			logConfigSupport.saveGlobalLogConsole(globalHandlerBean);//控制台输出
			logConfigSupport.saveGlobalLogDateFile(globalHandlerBean);//日期文件输出
			logConfigSupport.saveGlobalLogFile(globalHandlerBean);//日志文件输出
			logConfigSupport.saveGlobalLogWebCons(globalHandlerBean);//Web控制台输出
			logConfigService.setIsShowClientIP(globalHandlerBean.isSelectClientIP());
		} catch (Exception e) {
			LOGGER.error("fast Save GloLoggerHandl failed", e);
			return gson.toJson(new JsonMessage(500, "修改全局日志失败!"));
		}
		return gson.toJson(new JsonMessage(200, SUCCESS));
	}
	
	/**
	 * 保存日志配置
	 * 
	 * @param logViewBean 日志视图bean
	 * @param operateType 操作类型
	 * @return
	 */
	@PostMapping(value = "saveLogConfig", produces = "application/json;charset=UTF-8")
	public JsonMessage saveLogConfig(@RequestBody LogViewBean logViewBean, String operateType) {
		String result = SUCCESS; // 操作结果
		StringBuffer failedMsg = new StringBuffer(); // 失败的信息
		boolean logFlag = false; // 日志操作的结果标记
		String logName = logViewBean.getLogName(); // 日志视图名称
		String operateName = "修改";
		// operateName is used only in the failure text. Any operateType other than "add",
		// including null or empty, is labelled as an edit.
		if (!StringUtils.isEmpty(operateType)) {
			if (ADD.equals(operateType)) {
				operateName = "添加";
			}
		}
		// 校验日志视图的类对象
		String errorMsg = logConfigSupport.validateLogViewBean(logViewBean, operateType);
		// A non-null result is the validation error text and is returned as the 500 message before
		// any configuration is touched.
		if(errorMsg != null) {
			return new JsonMessage(500, errorMsg);
		}
		// The logger and its level are saved first, and handlers are submitted only if that
		// succeeds. A later handler failure still returns 500 but does not undo this logger
		// change.
		logFlag = logConfigSupport.addOrEditLog(logName, logViewBean.getLevel());
		if (logFlag) {
			// All four submits run whatever the earlier ones returned, each appending ",label" on
			// failure. For example, console and socket failing gives ",控制台输出,端口输出", which becomes
			// "配置Handler(控制台输出,端口输出)失败".
			consoleSubmit(logViewBean, failedMsg); // 控制台输出
			dateFileSubmit(logViewBean, failedMsg); // 日期文件输出
			fileSubmit(logViewBean, failedMsg); // 文件输出
			socketSubmit(logViewBean, failedMsg); // socket输出
			if (!StringUtils.isEmpty(failedMsg.toString())) {
				result = failedMsg.toString();
				// Only the first leading comma is dropped; the commas between labels stay as
				// separators.
				if (result.startsWith(",")) {
					result = result.substring(1, result.length());
				}
				result = "配置Handler(" + result + ")失败";
				return new JsonMessage(500, result);
			}
		} else {
			failedMsg.append(operateName).append("日志失败");
			return new JsonMessage(500, failedMsg.toString());
		}
		return new JsonMessage(200, result);
	}
	
	
	/**
	 * 保存全局的日志配置
	 * 
	 * @param logViewBean 日志视图bean
	 * @return
	 */
	@PostMapping(value = "saveGlobalLogConfig", produces = "application/json;charset=UTF-8")
	public JsonMessage saveGlobalLogConfig(@RequestBody LogViewBean logViewBean) {
		StringBuffer failedMsg = new StringBuffer();
		String result = SUCCESS;
		// 校验日志视图的类对象
		String errorMsg = logConfigSupport.validateLogViewBean(logViewBean, "edit");
		// Validation here always uses the "edit" operation type, because global handlers are only
		// ever edited, never added as a logger.
		if(errorMsg != null) {
			return new JsonMessage(500, errorMsg);
		}
		// Five handlers are each configured or removed according to their checkbox; the web
		// console handler is covered here but not in the per-logger save. Each call reports its
		// own failures, so one failure does not stop the others.
		if (logViewBean != null) {
			// 全局日志的配置
			delOrConfigGlobalHandler(logViewBean.isSelectConsole(), CONSOLEHANDLER, logViewBean.getConsoleHandler(),
					failedMsg);
			delOrConfigGlobalHandler(logViewBean.isSelectWebCons(), WEBCONSHANDLER, logViewBean.getWebConsoleHandler(),
					failedMsg);
			delOrConfigGlobalHandler(logViewBean.isSelectDateFile(), DATEFILEHANDLER, logViewBean.getDateFileHandler(),
					failedMsg);
			delOrConfigGlobalHandler(logViewBean.isSelectFile(), FILEHANDLER, logViewBean.getFileHandler(), failedMsg);
			delOrConfigGlobalHandler(logViewBean.isSelectSocket(), SOCKETHANDLER, logViewBean.getSocketHandler(),failedMsg);
		}
		// Labels appended by failedMsgAppend end in two spaces instead of starting with a comma.
		// Failed handlers therefore appear space-separated inside the "配置 ... 失败" text.
		if (!"".equals(failedMsg.toString())) {
			result = failedMsg.toString();
			if (result.startsWith(",")) {
				result = result.substring(1, result.length());
			}
			result = "配置 " + result + " 失败";
			return new JsonMessage(500, result);
		}
		return new JsonMessage(200, result);
	}
	
	/**
	 * 删除日志，单个删除
	 * 
	 * @param logName 日志名称
	 * @return
	 */
	@PostMapping(value="delLogger", produces="application/json;charset=UTF-8")
	public String delLogger(String logName) {
		// Only null is rejected; an empty name is passed on to the service.
		if(logName == null) {
			return gson.toJson(new JsonMessage(500, "请选择要删除的日志!"));
		}
		try {
			logConfigService.delLogger(logName);
		} catch(Exception e) {
			LOGGER.error("删除日志失败",e);
			return gson.toJson(new JsonMessage(500, "删除日志失败!"));
		}
		return gson.toJson(new JsonMessage(200, SUCCESS));
	}
	
	/**
	 * 获取全局日志设置的定义
	 * 
	 * @return
	 */
	@GetMapping(value="getGlobalHandlerBean", produces="application/json;charset=UTF-8")
	public String getGlobalHandlerState() {
		GlobalHandlerBean globalHandlerBean= new GlobalHandlerBean();
		try {
			// The handler list and the client-IP flag are both read inside the try, so a failure
			// in either returns 500 and no partially filled bean is sent.
			List<LoggerHandlerModel> list = logConfigService.fetchGlobalHandlers();
			boolean isSeleIP =  logConfigService.isLogShowClientIP();			
			globalHandlerBean = logConfigSupport.getGlobalHandlerBean(list, isSeleIP);
		} catch (Exception e) {
			LOGGER.error("get GlobalHandlers failed", e);
			return gson.toJson(new JsonMessage(500, "获取全局日志失败!"));
		}
		return gson.toJson(new JsonMessage(200, SUCCESS, globalHandlerBean));
	}
	
	/**
	 * 删除或者配置全局的日志处理器
	 * 
	 * @param isSelect 是否选中
	 * @param className 日志处理器的类名
	 * @param gHandler 日志处理器模型实体
	 * @param failedMsg 失败信息
	 */
	public void delOrConfigGlobalHandler(boolean isSelect, String className, LoggerHandlerModel gHandler,
			StringBuffer failedMsg) {
		// className is used only on the delete path. On the add or edit path, the class name is
		// chosen from gHandler's runtime type in addOrEditGlobalHandler.
		if (isSelect) {
			addOrEditGlobalHandler(gHandler, failedMsg);// 添加和修改全局的日志处理器
		} else {
			delGlobalHandler(className, failedMsg);// 删除全局的日志处理器
		}
	}
	
	/**
	 * 删除全局的日志操作
	 * 
	 * @param className 日志处理器的类名
	 * @param failedMsg 失败信息
	 * @return true 成功
	 */
	public boolean delGlobalHandler(String className, StringBuffer failedMsg) {
		// On exception the failure label is appended through failedMsgAppend and false is
		// returned. delOrConfigGlobalHandler ignores this value and relies on failedMsg alone.
		boolean flag = true;
		try {
			logConfigService.delGlobalHandler(className);
		} catch (Exception e) {
			LOGGER.error(failedMsgAppend(className, failedMsg, "dele"), e);
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 修改全局的日志
	 * 
	 * @param gHandler 日志处理模型实体
	 * @param failedMsg 失败信息
	 * @return 
	 */
	public boolean addOrEditGlobalHandler(LoggerHandlerModel gHandler, StringBuffer failedMsg) {
		boolean flag = false;
		// If gHandler or failedMsg is null, nothing is configured and no failure label is
		// appended, so a selected handler whose model is missing goes unreported.
		if (gHandler != null && failedMsg != null) {
			if (gHandler instanceof ConsoleHandlerModel) {
				configGlobalHandler(CONSOLEHANDLER, gHandler, failedMsg);
			} else if (gHandler instanceof WebConsoleHandlerModel) {
				configGlobalHandler(WEBCONSHANDLER, gHandler, failedMsg);
			} else if (gHandler instanceof DateFileHandlerModel) {
				configGlobalHandler(DATEFILEHANDLER, gHandler, failedMsg);
			} else if (gHandler instanceof FileHandlerModel) {
				configGlobalHandler(FILEHANDLER, gHandler, failedMsg);
			} else if (gHandler instanceof SocketHandlerModel) {
				configGlobalHandler(SOCKETHANDLER, gHandler, failedMsg);
			}
			// The value is true whenever both arguments are non-null, even if configGlobalHandler
			// logged a failure or gHandler matched none of the five types. Real failures are
			// visible only in failedMsg.
			flag = true;
		}
		return flag;
	}

	/**
	 * 配置全局的日志处理器
	 * 
	 * @param className 日志处理器类名
	 * @param gHandler 日志处理模型实体
	 * @param failedMsg 失败信息
	 */
	public void configGlobalHandler(String className, LoggerHandlerModel gHandler, StringBuffer failedMsg) {
		// The class name is written onto the caller's model before the existence check, so the
		// model sent to add or to modify carries it.
		gHandler.setClassName(className);
		try {
			// Whether a global handler of this class is already configured decides between modify
			// and add, so saving twice updates the handler instead of adding a duplicate.
			boolean exists = logConfigSupport.isExistGlobalHandl(className);
			if (exists) { // 存在
				logConfigService.modifyGlobalHandler(gHandler);
			} else { // 不存在
				logConfigService.addGlobalHandler(gHandler);
			}
		} catch (Exception e) {
			// The exception is not rethrown. The failure label is added to failedMsg, and the
			// returned English text is used as the log message.
			LOGGER.error(failedMsgAppend(className, failedMsg, "add or edit"), e);
		}
	}

	/**
	 * 拼接单个全局的失败信息
	 * 
	 * @param className 日志处理器类名
	 * @param failedMsg 失败信息
	 * @param operateMsg 操作信息 
	 * @return 失败的拼接信息
	 */
	public String failedMsgAppend(String className, StringBuffer failedMsg, String operateMsg) {
		// The method returns an English log message and appends a Chinese label plus two spaces to
		// failedMsg. For example, (FILEHANDLER, buf, "dele") returns "dele File globalHandler
		// failed" and appends "日志文件输出  ". An unknown class name yields "dele globalHandler failed"
		// and appends nothing.
		String message = operateMsg + " globalHandler failed";
		if (CONSOLEHANDLER.equals(className)) {
			message = operateMsg + " Console globalHandler failed";
			failedMsg.append("控制台输出  ");
		} else if (WEBCONSHANDLER.equals(className)) {
			message = operateMsg + " WebConsole globalHandler failed";
			failedMsg.append("WEB控制台输出  ");
		} else if (DATEFILEHANDLER.equals(className)) {
			message = operateMsg + " DateFile globalHandler failed";
			failedMsg.append("日期文件输出  ");
		} else if (FILEHANDLER.equals(className)) {
			message = operateMsg + " File globalHandler failed";
			failedMsg.append("日志文件输出  ");
		} else if (SOCKETHANDLER.equals(className)) {
			message = operateMsg + " Socket globalHandler failed";
			failedMsg.append("端口输出  ");
		}
		return message;
	}

	/**
	 * 获得添加日志的内容，模型
	 * 
	 * @return 添加日志的内容，模型
	 */
	public LogViewBean getAddLoggerModel() {
		// Builds a default form model for a new logger: socket output with the XML formatter,
		// date-file output strict, file output in append mode, and a plain console model. No web
		// console model is set here.
		LogViewBean logViewBean = new LogViewBean();
		SocketHandlerModel socketHandler = new SocketHandlerModel();
		socketHandler.setFormatter("com.fensalor.logging.XMLFormatter");
		logViewBean.setSocketHandler(socketHandler);
		logViewBean.setConsoleHandler(new ConsoleHandlerModel());
		DateFileHandlerModel dateFileHandlerModel = new DateFileHandlerModel();
		dateFileHandlerModel.setStrict(true);
		logViewBean.setDateFileHandler(dateFileHandlerModel);
		FileHandlerModel fileHandlerModel = new FileHandlerModel();
		fileHandlerModel.setAppend(true);
		logViewBean.setFileHandler(fileHandlerModel);
		return logViewBean;
	}
	
	/**
	 * 与控制台输出相关的信息进行 添加或修改 提交
	 * 
	 * @param logViewBean 日志视图bean
	 * @param failedMsg 操作失败信息
	 * @return 提交成功
	 */
	public boolean consoleSubmit(LogViewBean logViewBean, StringBuffer failedMsg) {
		// Covers four cases: selected and existing means modify, selected and absent means add,
		// unselected and existing means delete, and unselected and absent counts as success with
		// no call. The same pattern is repeated by the date-file, file and socket helpers.
		boolean submitHadFlag = false;
		boolean addAttempted = false;
		try {
			boolean exists = logConfigSupport.isExistLoggerHandler(logViewBean.getLogName(), CONSOLEHANDLER);
			// The console model must be non-null. Otherwise the resulting NullPointerException
			// lands in the catch and is reported as "控制台输出(异常)".
			logViewBean.getConsoleHandler().setClassName(CONSOLEHANDLER);
			if(logViewBean.isSelectConsole()) {
				if(exists) {
					submitHadFlag = logConfigService.modifyLoggerHandler(logViewBean.getLogName(), logViewBean.getConsoleHandler());
				}else {
					addAttempted = true;
					submitHadFlag = logConfigService.addLoggerHandler(logViewBean.getLogName(), logViewBean.getConsoleHandler());
				}
			}else {
				if(exists) { // 删除已存在的记录
					submitHadFlag = logConfigService.delLoggerHandler(logViewBean.getLogName(), CONSOLEHANDLER);
				}else {
					submitHadFlag = true;
				}
			}
			// The service's false result is reported as ",控制台输出", without "(异常)", which tells a
			// rejected change apart from a thrown one.
			if(!submitHadFlag) {
				failedMsg.append(",").append("控制台输出");
			}
		} catch (Exception e) {
			failedMsg.append(",").append("控制台输出(异常)");
			// Cleanup runs only when the exception came from the add path, removing a handler the
			// failed add may have left behind. Even when cleanup succeeds, the exception label
			// stays and false is returned.
			if (addAttempted && !submitHadFlag) {// 保存异常，则删除记录
				try {
					submitHadFlag = logConfigService.delLoggerHandler(logViewBean.getLogName(),
							CONSOLEHANDLER);
				} catch (Exception e1) {
					LOGGER.error("控制台输出(异常)", e1);
					return false;
				}
			}
			LOGGER.error(e.getMessage(), e);
			return false;
		}
		return submitHadFlag;
	}

	/**
	 * 与日期文件输出相关的信息进行 添加或修改 提交
	 * 
	 * @param logViewBean 日志视图bean
	 * @param failedMsg 操作失败信息
	 * @return 提交成功
	 */
	public boolean dateFileSubmit(LogViewBean logViewBean, StringBuffer failedMsg) {
		// Same add, modify or delete decision as consoleSubmit, applied to the date-file handler
		// and reporting "日期文件输出" on failure.
		boolean submitHadFlag = false;
		boolean addAttempted = false;
		try {
			boolean exists = logConfigSupport.isExistLoggerHandler(logViewBean.getLogName(), DATEFILEHANDLER);
			logViewBean.getDateFileHandler().setClassName(DATEFILEHANDLER);
			if(logViewBean.isSelectDateFile()) {
				if(exists) { // 修改
					submitHadFlag = logConfigService.modifyLoggerHandler(logViewBean.getLogName(), logViewBean.getDateFileHandler());
				}else { // 保存
					addAttempted = true;
					submitHadFlag = logConfigService.addLoggerHandler(logViewBean.getLogName(), logViewBean.getDateFileHandler());
				}
			}else {
				if(exists) { // 删除
					submitHadFlag = logConfigService.delLoggerHandler(logViewBean.getLogName(), DATEFILEHANDLER);
				}else {
					submitHadFlag = true;
				}
			}
			if(!submitHadFlag) {
				failedMsg.append(",").append("日期文件输出");
			}
		} catch (Exception e) {
			failedMsg.append(",").append("日期文件输出(异常)");
			// As with the console helper, only a failed add is rolled back by deleting the
			// date-file handler. A failed modify or delete is left as it is.
			if (addAttempted && !submitHadFlag) {
				try {
					submitHadFlag = logConfigService.delLoggerHandler(logViewBean.getLogName(), DATEFILEHANDLER);
				} catch (Exception e1) {
					LOGGER.error(e1.getMessage(),e1);
					return false;
				}
			}
			LOGGER.error(e.getMessage(),e);
			return false;
		}
		return submitHadFlag;
	}
	
	/**
	 * 与文件输出相关的信息进行 添加或修改 提交
	 * 
	 * @param logViewBean 日志视图bean
	 * @param failedMsg 操作失败信息
	 * @return 提交成功
	 */
	public boolean fileSubmit(LogViewBean logViewBean, StringBuffer failedMsg) {
		// Same decision pattern for the plain file handler, labelled "日志文件输出". getFileHandler must
		// be non-null, or the exception path reports "(异常)".
		boolean submitHadFlag = false;
		boolean addAttempted = false;
		try {
			boolean exists = logConfigSupport.isExistLoggerHandler(logViewBean.getLogName(), FILEHANDLER);
			logViewBean.getFileHandler().setClassName(FILEHANDLER);
			if(logViewBean.isSelectFile()) {
				if(exists) { // 修改
					submitHadFlag = logConfigService.modifyLoggerHandler(logViewBean.getLogName(), logViewBean.getFileHandler());
				}else { // 保存
					addAttempted = true;
					submitHadFlag = logConfigService.addLoggerHandler(logViewBean.getLogName(), logViewBean.getFileHandler());
				}
			}else {
				if(exists) { // 删除
					submitHadFlag = logConfigService.delLoggerHandler(logViewBean.getLogName(), FILEHANDLER);
				}else {
					submitHadFlag = true;
				}
			}
			if(!submitHadFlag) {
				failedMsg.append(",").append("日志文件输出");
			}
		}catch (Exception e) {
			failedMsg.append(",").append("日志文件输出(异常)");
			if (addAttempted && !submitHadFlag) {
				try {
					submitHadFlag = logConfigService.delLoggerHandler(logViewBean.getLogName(), FILEHANDLER);
				} catch (Exception e1) {
					LOGGER.error(e1.getMessage(),e1);
					return false;
				}
			}
			LOGGER.error(e.getMessage(),e);
			return false;
		}
		return submitHadFlag;
	}
     
	/**
	 * 与端口输出相关的信息进行 添加或修改 提交
	 * 
	 * @param logViewBean 日志视图bean
	 * @param failedMsg 操作失败信息
	 * @return 提交成功
	 */
	public boolean socketSubmit(LogViewBean logViewBean, StringBuffer failedMsg) {
		// Same decision pattern for the socket handler, labelled "端口输出". A false result from add
		// does not trigger the cleanup delete, because that only runs in the catch.
		boolean submitHadFlag = false;
		boolean addAttempted = false;
		try {
			boolean exists = logConfigSupport.isExistLoggerHandler(logViewBean.getLogName(), SOCKETHANDLER);
			logViewBean.getSocketHandler().setClassName(SOCKETHANDLER);
			if(logViewBean.isSelectSocket()) {
				if(exists) { // 修改
					submitHadFlag = logConfigService.modifyLoggerHandler(logViewBean.getLogName(), logViewBean.getSocketHandler());
				}else { // 保存
					addAttempted = true;
					submitHadFlag = logConfigService.addLoggerHandler(logViewBean.getLogName(), logViewBean.getSocketHandler());
				}
			}else {
				if(exists) { // 删除
					submitHadFlag = logConfigService.delLoggerHandler(logViewBean.getLogName(), SOCKETHANDLER);
				}else {
					submitHadFlag = true;
				}
			}
			if(!submitHadFlag) {
				failedMsg.append(",").append("端口输出");
			}
		} catch (Exception e) {
			failedMsg.append(",").append("端口输出(异常)");
			if (addAttempted && !submitHadFlag) {
				try {
					submitHadFlag = logConfigService.delLoggerHandler(logViewBean.getLogName(), SOCKETHANDLER);
				} catch (Exception e1) {
					LOGGER.error(e1.getMessage(),e1);
					return false;
				}
			}
			LOGGER.error(e.getMessage(),e);
			return false;
		}
		return submitHadFlag;
	}
	/**
	 * 获取日志的列表
	 * 
	 * @return 日志列表
	 */
	public List<LoggerGridBean> getLoggers() {
		// Returns null when fetching fails, and an empty list when there are no loggers.
		List<LoggerGridBean> list = new ArrayList<LoggerGridBean>();
		// Stays null until the fetch succeeds. A null result from the service is treated like an
		// empty list, not as a failure.
		List<LoggerModel> logList = null;
		try {
			logList = logConfigService.fetchLoggers();
		} catch (Exception e) {
			LOGGER.error("list Loggers failed", e);
			return null;
		}
		if(logList != null) {
			for (LoggerModel log : logList) {
				LoggerGridBean logBean = new LoggerGridBean();
				// The copy fills the grid bean from the logger model, and the result is cast back
				// to LoggerGridBean.
				logBean = (LoggerGridBean)CopyUtils.copyProperties(logBean, log);
				String logName = logBean.getName();
				// Each logger costs four separate existence lookups; the web console handler is
				// not checked, so the grid never shows it as selected.
				boolean cons = logConfigSupport.isExistLoggerHandler(logName, CONSOLEHANDLER);
				boolean dfil = logConfigSupport.isExistLoggerHandler(logName, DATEFILEHANDLER);
				boolean file = logConfigSupport.isExistLoggerHandler(logName, FILEHANDLER);
				boolean sock = logConfigSupport.isExistLoggerHandler(logName, SOCKETHANDLER);
				if(cons) {
					logBean.setSelectConsole(true);
				}
				if(dfil) {
					logBean.setSelectDateFile(true);
				}
				if(file) {
					logBean.setSelectFile(true);
				}
				if(sock) {
					logBean.setSelectSocket(true);
				}
				// An empty name is shown as "default". A null name is left unchanged, because the
				// null check guards the comparison.
				if(logName != null && "".equals(logName)) {
					logBean.setName("default");
				}
				// The stored level is replaced with the display text from getLevelCN, so the grid
				// rows carry a display value rather than the raw level.
				logBean.setLevel(logConfigSupport.getLevelCN(logBean.getLevel()));
				list.add(logBean);
			}
		}
		return list;
	}
}
