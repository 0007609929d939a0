package com.fensalor.aasadmin.core.server.jms;

import com.fensalor.aasadmin.core.server.jms.model.JmsConfig;
import com.fensalor.aasadmin.core.server.jndi.JNDINameAwareService;
import com.fensalor.aasadmin.core.server.jndi.JNDINameExistsException;

import java.util.List;

/**
 * jms 主题服务
 *
 */
public interface JmsTopicService extends JNDINameAwareService {

	/**
	 * 创建主题
	 * 
	 * @param conf
	 * @throws JNDINameExistsException
	 * @throws JmsExistException
	 */
	public void createJmsTopic(JmsConfig conf) throws JNDINameExistsException, JmsExistException;

	/**
	 * 修改主题
	 * 
	 * @param conf
	 */
	public void updateJmsTopic(JmsConfig conf);

	/**
	 * 删除主题
	 * 
	 * @param name
	 */
	public void removeJmsTopic(String name);

	/**
	 * 获取主题
	 * 
	 * @param name
	 * @return
	 */
	public JmsConfig getJmsTopic(String name);

	/**
	 * 获取所有主题
	 * 
	 * @return
	 */
	public List<JmsConfig> listJmsTopic();

	/**
	 * 根据条件name、state查询主题
	 * 
	 * @param name
	 * @param state
	 * @return
	 */
	public List<JmsConfig> listJmsTopic(String name, String state);

	/**
	 * 启动主题
	 * 
	 * @param name
	 */
	public void startJmsTopic(String name);

	/**
	 * 停止主题
	 * 
	 * @param name
	 */
	public void stopJmsTopic(String name);

	/**
	 * 重启主题服务
	 * 
	 * @param name
	 */
	public void restartJmsTopic(String name);
}
