package com.fensalor.aasadmin.core.server.jms;

import com.fensalor.aasadmin.core.server.config.model.JMSServiceConfig;

/**
 * 
 * Jms服务
 */
public interface JmsService {

	/**
	 * 获取Jms服务
	 * 
	 * @return
	 */
	public JMSServiceConfig getJmsService();

	/**
	 * 修改Jms服务
	 * 
	 * @param conf
	 */
	public void updateJmsService(JMSServiceConfig conf);

	/**
	 * 启动Jms服务
	 */
	public void startJmsService();

	/**
	 * 停止Jms服务
	 */
	public void stopJmsService();

	/**
	 * 重启Jms服务
	 */
	public void restartJmsService();

}
