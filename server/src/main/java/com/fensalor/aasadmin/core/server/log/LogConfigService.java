/*
 * Contract for reading and changing logging setup: named loggers, the handlers attached to each
 * logger, global handlers, file-handler log content and a switch for showing client IPs. Logger
 * methods return a primitive boolean, while the handler methods return a Boolean object.
 */
package com.fensalor.aasadmin.core.server.log;

import com.fensalor.aasadmin.core.server.log.model.LoggerHandlerModel;
import com.fensalor.aasadmin.core.server.log.model.LoggerModel;

import java.util.Date;
import java.util.List;

public interface LogConfigService {
	/**
	 * 获得所有的日志配置信息.
	 * 
	 * @return
	 */
	public List<LoggerModel> fetchLoggers();

	/**
	 * 通过名称获取某一日志的配置
	 * @param name
	 * @return
	 */
	public LoggerModel fetchLoger(String name);

	/**
	 * 为某一日志添加.
	 * 
	 * @param logModel
	 * @return
	 */
	public boolean addLogger(LoggerModel logModel);

	/**
	 * 修改某一日志的配置.
	 * 
	 * @param logModel
	 * @return
	 */
	public boolean modifyLogger(LoggerModel logModel);

	
	/**
	 * 根据名字删除日志.
	 * 
	 * @param logName
	 * @return
	 */
	public boolean delLogger(String logName);
	
	/**
	 * 获得所有的全局日志处理配置信息.
	 * 
	 * @return
	 */
	public List<LoggerHandlerModel> fetchGlobalHandlers();
	
	/**
	 * 获取某一日志处理配置信息.
	 * 
	 * @return
	 */
	public List<LoggerHandlerModel> fetchLoggerHandlers(String loggerName);
	

	public Boolean addGlobalHandler(LoggerHandlerModel model);
	
	public Boolean modifyGlobalHandler(LoggerHandlerModel model);
	
	/**
	 * A global handler is removed by its type string rather than by a model.
	 */
	public Boolean delGlobalHandler(String type);
	
	public Boolean addLoggerHandler(String logger,LoggerHandlerModel model);
	
	public Boolean modifyLoggerHandler(String logger,LoggerHandlerModel model);
	
	/**
	 * A logger's handler is identified by the logger name together with the handler type.
	 */
	public Boolean delLoggerHandler(String logger,String handlerType);
	
	/**
	 * Reads file-handler lines starting from the given time, filtered by a query word; the
	 * preceding-content variant takes only a time.
	 */
	public List<String> fetchFileHandlerNextContent(Date date,String queryWord);
	
	public List<String> fetchFileHandlerPreContent(Date date);
	
	/**
	 * Returns the file-handler content as a single zip byte array.
	 */
	public byte[] fetchFileHandlerZipContent();
	
	public void setIsShowClientIP(boolean isShow);

	public boolean isLogShowClientIP();
}
