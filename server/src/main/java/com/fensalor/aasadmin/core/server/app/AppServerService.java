package com.fensalor.aasadmin.core.server.app;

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

import java.util.List;

/**
 * AppServerService接口类，提供管理部署在application server上的应用的API服务
 * 
 */
public interface AppServerService {
	
	/**
	 * 撤消指定的部署到应用服务器当中的应用程序
	 * @param appName 应用程序名称
	 * @return 撤消是否成功
	 */
	boolean undeploy(String appName);
	
	/**
	 * 停止指定的部署到应用服务器当中的应用程序
	 * @param appName 应用程序名称
	 * @return 停止是否成功
	 */
	boolean stop(String appName);
	
	/**
	 * 开始指定的部署到应用服务器当中的应用程序
	 * @param appName 应用程序名称
	 * @return 开始是否成功
	 */
	boolean start(String appName);
	
	/**
	 * 重启指定的部署到应用服务器当中的应用程序
	 * @param appName 应用程序名称
	 * @return 重启是否成功
	 */
	boolean restart(String appName);
	
	/**
	 * 部署指定的应用程序到远程的应用服务器当中，该应用程序必须存在，并且客户机和服务器处于同一个目录当中
	 * @param appDeployModel 部署模型对象，它指定了部署应用的名称等等参数，其中应用程序的路径ArchivePath必须为绝对路径，并且该应用程序必须已经存在.
	 * @return 部署是否成功
	 */
	boolean deployAppInClient(AppDeployModel appDeployModel);
	
	/**
	 * 部署指定的应用程序到远程的应用服务器当中，该应用程序不必存在应用服务器
	 * @param appDeployModel 部署模型对象，它指定了部署应用的名称等等参数，并且指定了该应用程序的内容ArchiveContents
	 * @return 部署是否成功
	 */
	boolean deployAppInServer(AppDeployModel appDeployModel);
	
	/**
	 * 获取远程app的部署配置模型对象
	 * @param appName 应用程序名称
	 * @return 部署配置模型对象, 当返回null则表示应用程序没有部署
	 */
	AppDeployModel getAppDeployConfig(String appName);
	
	/**
	 * 更新应用服务器中应用程序的部署配置模型对象，更新后需要重启应用程序才能生效
	 * 其中appDeployModel中的ArchivePath属性值不必设置
	 * @param appDeployModel 部署配置模型对象
	 */
	void updateAppDeployConfig(AppDeployModel appDeployModel);
	
	/**
	 * 获取远程app的AAR文件信息
	 * @param appName 应用程序名称
	 * @return AAR文件列表
	 */
	String[] getAppAARsConfig(String appName);
	
	/**
	 * 动态增加AAR文件给指定应用程序
	 * @param appName 应用程序名称
	 * @param aar 增加的AAR文件
	 * @return 是否增加成功
	 */
	boolean addAppAARConfig(String appName, String aar);
	
	/**
	 * 动态删除给指定应用程序的AAR文件
	 * @param appName 应用程序名称
	 * @param aars 删除的AAR文件
	 * @return 是否删除成功
	 */
	boolean delAppAARsConfig(String appName, String[] aars);
	
	/**
	 * 获取远程app的LIB文件信息
	 * @param appName 应用程序名称
	 * @return LIB文件列表
	 */
	String getAppLibsConfig(String appName);
	
	/**
	 * 动态增加LIB文件给指定应用程序
	 * @param appName 应用程序名称
	 * @param lib 增加的LIB文件
	 * @return 是否增加成功
	 */
	boolean addAppLibsConfig(String appName,String lib);
	
	/**
	 * 动态删除给指定应用程序的LIB文件
	 * @param appName 应用程序名称
	 * @param targetFilePath 删除的LIB文件所在的路径
	 * @return 是否删除成功
	 */
	boolean delAppLibsConfig(String appName,String targetFilePath);
	
	/**
	 * 获取指定appName的应用程序对象
	 * @param appName 应用程序名称
	 * @return 应用程序对象
	 */
	AppConfigModel getApplication(String appName);
	
	/**
	 * 获取部署到应用服务器当中的所有应用程序对象
	 * @return 应用程序对象列表
	 */
	List<? extends AppConfigModel> listApplications();
	
	/**
	 * 获取指定appName应用程序中的所有EJB模块
	 * @param appName 应用程序名称
	 * @return appName应用程序中的所有EJB模块
	 */
	List<EjbModule> listAppEjbModule(String appName);
	
	/**
	 * 获取指定appName应用程序中的所有WEB模块
	 * @param appName 应用程序名称
	 * @return appName应用程序中的所有WEB模块
	 */
	List<WebModule> listAppWebModule(String appName);
	
	/**
	 * 获取指定appName应用程序中的所有RAR模块
	 * @param appName 应用程序名称
	 * @return appName应用程序中的所有RAR模块
	 */
	List<RARModule> listAppRARModule(String appName);
	
	/**
	 * 获取应用服务器上EJB统计信息数据列表
	 * @param appName 应用程序名称
	 * @return 应用服务器上ejb统计信息数据列表
	 */
	List<EjbStatisticsInfo> getEJBStatistics(String appName);
	
	/**
	 * This is keyed by an int type and a name. Its name differs from getEJBStatistics above only
	 * in letter case, so check which one is meant when renaming.
	 */
	List<EjbStatisticsInfo> getEjbStatistics(int j2eeType, String name);
	
	/**
	 * This looks up JCA statistics by an int type and a name, in the same way as the EJB, servlet
	 * and JSP variants.
	 */
	List<RARStatisticsInfo> getRARStatistics(int j2eeType, String name);
	
	/**
	 * This overload takes one name string. The next one selects by an int type and a name instead.
	 */
	List<ServletStatisticsInfo> getServletStatistics(String appName);
	
	List<ServletStatisticsInfo> getServletStatistics(int j2eeType, String name);
	
	/**
	 * This is keyed by an application name. Its name ends in Info, unlike the int/name variant
	 * getJspStatistics below.
	 */
	List<JspStatisticsInfo> getJspStatisticsInfo(String appName);
	
	List<JspStatisticsInfo> getJspStatistics(int j2eeType, String name);
	
	/**
	 * This returns one object rather than a list, so callers get a single set of session counters.
	 */
	HttpSessionCountInfo getHttpSessionCount(String appName);
}
