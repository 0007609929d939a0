package com.fensalor.aasadmin.core.server.jms;

import com.fensalor.aasadmin.core.server.jms.model.JmsFactoryConfig;
import com.fensalor.aasadmin.core.server.jndi.JNDINameAwareService;
import com.fensalor.aasadmin.core.server.jndi.JNDINameExistsException;

import java.util.List;

/**
 * JMS 连接工厂服务
 */
public interface JmsFactoryService extends JNDINameAwareService {
	
	/**
	 * 创建jms连接工厂
	 * 
	 * @param conf
	 * @throws JNDINameExistsException
	 * @throws JmsExistException
	 */
	public void createJmsFactory(JmsFactoryConfig conf) throws JNDINameExistsException, JmsExistException;
	
	/**
	 * 修改jms连接工厂
	 * 
	 * @param conf
	 */
	public void updateJmsFactory(JmsFactoryConfig conf);
	
	/**
	 * 删除jms连接工厂
	 * 
	 * @param name
	 */
	public void removeJmsFactory(String name);
	
	/**
	 * 获取jms连接工厂
	 * 
	 * @param name
	 * @return
	 */
	public JmsFactoryConfig getJmsFactory(String name);
	
	/**
	 * 启动jms连接工厂
	 * 
	 * @param name
	 */
	public void startJmsFactory(String name);
	
	/**
	 * 停止jms连接工厂
	 * 
	 * @param name
	 */
	public void stopJmsFactory(String name);
	
	/**
	 * 重启jms连接工厂
	 * 
	 * @param name
	 */
	public void restartJmsFactory(String name);
	
	/**
	 * 列出所有的jms连接工厂
	 * 
	 * @return
	 */
	public List<JmsFactoryConfig> listJmsFactory();
	
	/**
	 * 根据名称和state列出 jms连接工厂
	 * 
	 * @param name
	 *            名称
	 * @param state
	 *            状态
	 * @return
	 */
	public List<JmsFactoryConfig> listJmsFactory(String name, String state);

	

	
}
