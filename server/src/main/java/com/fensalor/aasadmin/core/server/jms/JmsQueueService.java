package com.fensalor.aasadmin.core.server.jms;

import com.fensalor.aasadmin.core.server.jms.model.JmsConfig;
import com.fensalor.aasadmin.core.server.jndi.JNDINameAwareService;
import com.fensalor.aasadmin.core.server.jndi.JNDINameExistsException;

import java.util.List;

/**
 * jms 队列服务
 *
 */
public interface JmsQueueService extends JNDINameAwareService {

	/**
	 * 创建消息队列
	 * 
	 * @param conf
	 * @throws JNDINameExistsException
	 * @throws JmsExistException
	 */
	public void createJmsQueue(JmsConfig conf) throws JNDINameExistsException, JmsExistException;

	/**
	 * 修改消息队列
	 * 
	 * @param conf
	 */
	public void updateJmsQueue(JmsConfig conf);

	/**
	 * 删除消息队列
	 * 
	 * @param name
	 */
	public void removeJmsQueue(String name);

	/**
	 * 获取消息队列
	 * 
	 * @param name
	 * @return
	 */
	public JmsConfig getJmsQueue(String name);

	/**
	 * 获取所有消息队列
	 * 
	 * @return
	 */
	public List<JmsConfig> listJmsQueue();

	/**
	 * 根据条件name、state查询消息队列
	 * 
	 * @param name
	 * @param state
	 * @return
	 */
	public List<JmsConfig> listJmsQueue(String name, String state);

	/**
	 * 启动消息队列
	 * 
	 * @param name
	 */
	public void startJmsQueue(String name);

	/**
	 * 停止消息队列
	 * 
	 * @param name
	 */
	public void stopJmsQueue(String name);

	/**
	 * 重启消息队列
	 * 
	 * @param name
	 */
	public void restartJmsQueue(String name);
}
