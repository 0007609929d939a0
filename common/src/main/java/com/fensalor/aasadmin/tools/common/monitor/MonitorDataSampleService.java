package com.fensalor.aasadmin.tools.common.monitor;

/**
 * <h1>监控数据采样类接口</h1>
 * <p/>
 * 控制采样开启，关闭，以及配置存储和提供的两服务类
 * 
 * @see com.fensalor.aasadmin.tools.common.monitor.MonitorDataStoreService
 * @see com.fensalor.aasadmin.tools.common.monitor.MonitorDataService
 */
public interface MonitorDataSampleService {

	/**
	 * 该采样类是否可用
	 * 
	 * @return true 可用; false 不可用;
	 */
	public boolean isEnable();

	/**
	 * 打开该采样类
	 */
	public void enable();

	/**
	 * 关闭该采样类
	 */
	public void disable();

	/**
	 * <p/>
	 * 采样时间间隔,单位为ms
	 * 
	 * @param timeInterval
	 *            时间间隔
	 */
	public void setTimeInterval(int timeInterval);

	/**
	 * 设置数据存储类
	 * 
	 * @param storeService
	 *            存储类
	 */
	public void setStoreService(MonitorDataStoreService storeService);

	/**
	 * 为数据提供类,提供数据
	 * 
	 * @param dataService
	 *            数据提供类
	 */
	public void setDataService(MonitorDataService dataService);

	/**
	 * 数据存储类
	 * 
	 * @return 数据存储类
	 */
	public MonitorDataStoreService getStoreService();

	/**
	 * 采样间隔
	 * 
	 * @return 采样间隔
	 */
	public int getTimeInterval();

	/**
	 * 数据提供类
	 * 
	 * @return 数据提供类
	 */
	public MonitorDataService getDataService();

}
