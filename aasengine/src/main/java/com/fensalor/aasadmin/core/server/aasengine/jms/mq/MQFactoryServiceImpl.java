/*
 * Manages MQ connection factories over JMX. Creation and removal go through the JMSResourceManager
 * MBean, while reads, attribute updates and start, stop and restart act on each factory's own
 * MBean, whose ObjectName comes from a ConnectionFactoryConfig built from the factory name.
 * Creation checks the JNDI name, then the factory name, converts the admin model, creates the
 * factory and restarts it. Listing searches all factory MBeans, reads those that pass the name
 * filter and keeps those that match the state filter.
 */
package com.fensalor.aasadmin.core.server.aasengine.jms.mq;

import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanNotFoundException;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.jms.JmsConstant;
import com.fensalor.aasadmin.core.server.jms.JmsExistException;
import com.fensalor.aasadmin.core.server.jms.JmsFactoryService;
import com.fensalor.aasadmin.core.server.jms.JmsOperationException;
import com.fensalor.aasadmin.core.server.jms.model.JmsFactoryConfig;
import com.fensalor.aasadmin.core.server.jndi.JNDINameExistsException;
import com.fensalor.mq.config.resource.ConnectionFactoryConfig;
import com.fensalor.mq.config.resource.ResourceConfig;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.management.ObjectName;

import org.apache.commons.lang.StringUtils;

/**
 * AMQ连接工厂接口实现类.
 * 
 */
public class MQFactoryServiceImpl  extends AbstractMQResourceService implements JmsFactoryService  {
	
    /**
     * Wildcard pattern matching every connection factory MBean; the name key of each match is the
     * factory name.
     */
    private static final String FENSALOR_MQ_CONNECTION_FACTORY_NAME =  "com.fensalor.mq:root=mxbeans,type=Resource,resourceType=ConnectionFactory,name=*";
    
    //mq JMSResourceManager mbean 对象名称
    private static final String FENSALOR_MQ_MANAGER_NAME      =  "com.fensalor.mq:root=mxbeans,type=Manager,name=JMSResourceManager";
    
    
	@Override
	public void createJmsFactory(JmsFactoryConfig config)
			throws JNDINameExistsException, JmsExistException {
		// The JNDI name is checked first, so a clash there is reported as JNDINameExistsException
		// even when the factory name is also taken.
		if(isJNDINameExists(config.getJndiName())){
			throw new JNDINameExistsException( config.getJndiName() );
		}
		boolean existed = false;
		try {
			// A non-null attribute read counts as existing. MBeanNotFoundException means there is
			// no such MBean, while any other failure aborts creation wrapped in
			// JmsOperationException.
			existed = getJmsFactory(config.getName()) != null;
		} catch (MBeanNotFoundException e) {
			existed = false;
		} catch(Exception ex){
			String errorMsg = MessageFormat.format("createResource Jms name[{0}] error.", config.getName());
			throw new JmsOperationException( errorMsg, ex );
		}
		if ( existed ){
			throw new JmsExistException( "mq Name or JndiName already binded: '" + config.getName() + "'" );
		}
		ConnectionFactoryConfig factoryConfig = this.convert2MBeanConfig(config);
		// The factory is created through the manager MBean with ResourceConfig as the declared
		// parameter type, and the restart below then runs on the new factory's own MBean, found by
		// name.
		MBeanInvokeUtils.invoke( jmxFactory.getConnection(), FENSALOR_MQ_MANAGER_NAME, "createResource", new Object[] {factoryConfig}, new String[]{ResourceConfig.class.getName()});
		this.restartJmsFactory(config.getName());
	}

	@Override
	public void updateJmsFactory(JmsFactoryConfig config) {
		if ( config == null || StringUtils.isBlank( config.getName() ) ){
            throw new IllegalArgumentException( "param invalid, NULL or blank String not allowed!");
        }
		ConnectionFactoryConfig facConfig = new ConnectionFactoryConfig(config.getName());
        // Only the name is needed to derive the target ObjectName; the other config values are
        // written as attributes below.
        ObjectName objectName = facConfig.getObjectName();
        try {
			// If writing the attributes throws, the restart is skipped. A failure from either step
			// is wrapped in JmsOperationException.
			MBeanInvokeUtils.updateMBeanAttributes(jmxFactory.getConnection(), objectName.toString(), config);
			this.restartJmsFactory(config.getName());
		} catch (Exception e) {
			throw new JmsOperationException("update mqFactory error",e);
		}
	}

	@Override
	public void removeJmsFactory(String name) {
		checkName(name);
		this.removeResource(FENSALOR_MQ_MANAGER_NAME,new ConnectionFactoryConfig(name));
		
	}

	@Override
	public JmsFactoryConfig getJmsFactory(String name) {
		checkName(name);
		ObjectName objectName = new ConnectionFactoryConfig(name).getObjectName();
		// Reads all attributes of the factory MBean into a JmsFactoryConfig. createJmsFactory
		// catches MBeanNotFoundException from this read and treats it as absence.
		return (JmsFactoryConfig) MBeanInvokeUtils.getMBeanAttributesByObjectName(jmxFactory.getConnection(), objectName, JmsFactoryConfig.class);
	}

	@Override
	public List<JmsFactoryConfig> listJmsFactory() {
		// Null filters turn off both checks in getMatchedFactory, since StringUtils treats null as
		// blank.
		return this.listJmsFactory(null, null);
	}

	@Override
	public List<JmsFactoryConfig> listJmsFactory(String name, String state) {
		Set<ObjectName> objectNames  = MBeanInvokeUtils.searchObjectNames(jmxFactory.getConnection(), FENSALOR_MQ_CONNECTION_FACTORY_NAME , JmsConstant.FACTORY_EXCLUDE_NAMES);
		List<JmsFactoryConfig> result = new ArrayList<JmsFactoryConfig>();
		for ( ObjectName objectName :  objectNames ){
			JmsFactoryConfig factory = getMatchedFactory(name, state, objectName);
			if(factory != null){
				result.add(factory);
			}
		}
		return result;

	}
	/**
	 * Returns the factory for one MBean name, or null when a filter rejects it. The name filter is
	 * a case-sensitive substring test run before the attribute read, so rejected names cost no
	 * MBean call; the state filter compares getStateString exactly. Example: the name filter
	 * "Conn" keeps "defaultConnFactory" but drops "queueCF".
	 */
	private JmsFactoryConfig getMatchedFactory(String name, String state,
			ObjectName objectName) {
		boolean filterName = StringUtils.isNotBlank(name);
		boolean noFilterState = StringUtils.isBlank(state);
		JmsFactoryConfig factory;
		String factoryName = objectName.getKeyProperty( "name" );
		if( filterName && !factoryName.contains(name) ){
			return null;
		}
		factory = getJmsFactory( factoryName );
		if( !noFilterState && !state.equals(factory.getStateString())){
			return null;
		}
		return factory;
	}

	@Override
	public void startJmsFactory(String name) {
		this.handlerFactory(name, "start");
		
	}

	@Override
	public void stopJmsFactory(String name) {
		this.handlerFactory(name, "stop");
		
	}

	@Override
	public void restartJmsFactory(String name) {
		this.handlerFactory(name, "restart");
	}

	/**
	 * Start, stop and restart all come through here: the name is checked, mapped to the factory
	 * MBean's ObjectName, and the operation runs with no arguments through handler.
	 */
	private Object handlerFactory(String name,String operationName){
		checkName(name);
		ConnectionFactoryConfig config = new ConnectionFactoryConfig(name);
		return this.handler(config.getObjectName(), operationName);
	}
	
	/**
	 * Copies the admin model field by field into the config object sent to createResource. A field
	 * not copied here keeps its ConnectionFactoryConfig default.
	 */
	private ConnectionFactoryConfig convert2MBeanConfig(JmsFactoryConfig config){
		ConnectionFactoryConfig facConfig = new ConnectionFactoryConfig();
		facConfig.setDefaultDeliveryMode(config.getDefaultDeliveryMode());
		facConfig.setName(config.getName());
		facConfig.setDescription(config.getDescription());
		facConfig.setJndiName(config.getJndiName());
		facConfig.setClientID(config.getClientID());
		facConfig.setServerName(config.getServerName());
		facConfig.setServerPort(config.getServerPort());
		facConfig.setUserName(config.getUserName());
		facConfig.setPassword(config.getPassword());
        facConfig.setDefaultDeliveryMode(config.getDefaultDeliveryMode());
        facConfig.setDefaultPriority(config.getDefaultPriority());
        facConfig.setDefaultTimeToLive(config.getDefaultTimeToLive());
        facConfig.setIdleTimeout(config.getIdleTimeout());
        facConfig.setAnonymous(config.isAnonymous());
        facConfig.setSecure(config.isSecure());
        facConfig.setMaxPoolSize(config.getMaxPoolSize());
        facConfig.setMaxFreePoolSize(config.getMaxFreePoolSize());
        facConfig.setMinFreePoolSize(config.getMinFreePoolSize());
		return facConfig;
	}

}
