/*
 * Manages MQ local queues over JMX. The LocalQueueManager MBean creates and removes queues, and
 * each queue's own MBean, whose ObjectName comes from a LocalQueueConfig built from the name,
 * serves attribute reads, updates and start, stop and restart. Creation checks the JNDI name and
 * the queue name before it creates and restarts the queue. The filtered listJmsQueue picks one of
 * four search paths by which filters are empty, and each path searches all queue MBeans and reads
 * the ones it keeps.
 */
package com.fensalor.aasadmin.core.server.aasengine.jms.mq;

import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanNotFoundException;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.jms.JmsConstant;
import com.fensalor.aasadmin.core.server.jms.JmsExistException;
import com.fensalor.aasadmin.core.server.jms.JmsOperationException;
import com.fensalor.aasadmin.core.server.jms.JmsQueueService;
import com.fensalor.aasadmin.core.server.jms.model.JmsConfig;
import com.fensalor.aasadmin.core.server.jndi.JNDINameExistsException;
import com.fensalor.mq.config.resource.LocalQueueConfig;
import com.fensalor.mq.config.resource.ResourceConfig;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.management.ObjectName;

import org.apache.commons.lang.StringUtils;

/**
 * AMQ本地队列接口实现类.
 * 
 */
public class MQQueueServiceImpl extends AbstractMQResourceService implements JmsQueueService {
	
	private static final String FENSALOR_MQ_QUEUE_MANAGER_NAME             =  "com.fensalor.mq:root=mxbeans,type=Manager,name=LocalQueueManager";
	/**
	 * Wildcard pattern for all local queue MBeans; the name key of each match is the queue name
	 * passed to getJmsQueue.
	 */
	private static final String FENSALOR_MQ_QUEUE_NAME                 =  "com.fensalor.mq:root=mxbeans,type=Resource,resourceType=Queue,subType=Local,name=*";


	@Override
	public void createJmsQueue(JmsConfig config) throws JNDINameExistsException,JmsExistException {
		if(isJNDINameExists(config.getJndiName())){
			throw new JNDINameExistsException( config.getJndiName() );
		}
		boolean existed = false;
		try {
			// Same existence rule as for factories: MBeanNotFoundException means absent, and any
			// other failure aborts creation.
			existed = getJmsQueue(config.getName()) != null;
		} catch (MBeanNotFoundException e) {
			existed =false;
		} catch(Exception ex){
			String errorMsg = MessageFormat.format("createResource Jms name[{0}] error.", config.getName());
			throw new JmsOperationException( errorMsg, ex );
		}
		if( existed ){
			throw new JmsExistException( "mq Name or JndiName already binded: '" + config.getName() + "'" );
		}
		LocalQueueConfig queueConfig = convert2QueueConfig(config);
		// The signature names ResourceConfig, the declared parameter type of createResource, and
		// the new queue is then restarted by name.
		MBeanInvokeUtils.invoke( jmxFactory.getConnection(), FENSALOR_MQ_QUEUE_MANAGER_NAME, "createResource", new Object[]{queueConfig}, new String[]{ResourceConfig.class.getName()});
		this.restartJmsQueue(config.getName());
	}

	@Override
	public void updateJmsQueue(JmsConfig config) {
		if ( config == null || StringUtils.isBlank( config.getName()  ) ){
            throw new IllegalArgumentException( "param invalid, NULL or blank String not allowed!");
        }
		try {
			ObjectName objectName = new LocalQueueConfig(config.getName()).getObjectName();
			// Only the queue name is used to locate the MBean, and any failure is wrapped in
			// JmsOperationException.
			MBeanInvokeUtils.updateMBeanAttributes(jmxFactory.getConnection(), objectName.toString(), config);
		} catch (Exception e) {
			throw new JmsOperationException("update mqQueue error",e);
		}
		
	}

	@Override
	public void removeJmsQueue(String name) {
		checkName(name);
		this.removeResource(FENSALOR_MQ_QUEUE_MANAGER_NAME,new LocalQueueConfig(name));
	}

	@Override
	public JmsConfig getJmsQueue(String name) {
		checkName(name);
		ObjectName objectName = new LocalQueueConfig(name).getObjectName();
		// Reads all attributes of the queue MBean into a JmsConfig; the create path treats
		// MBeanNotFoundException from this read as absence.
		return (JmsConfig) MBeanInvokeUtils.getMBeanAttributesByObjectName(jmxFactory.getConnection(), objectName, JmsConfig.class);
	}

	@Override
	public List<JmsConfig> listJmsQueue() {
		// Names in JmsConstant.QUEUE_EXCLUDE_NAMES are left out, and each remaining queue costs
		// one attribute read.
		Set<ObjectName> objectNames  = MBeanInvokeUtils.searchObjectNames(jmxFactory.getConnection(), FENSALOR_MQ_QUEUE_NAME , JmsConstant.QUEUE_EXCLUDE_NAMES);
		List<JmsConfig> list = new ArrayList<JmsConfig>();
		for ( ObjectName objectName :  objectNames ){
			JmsConfig config = getJmsQueue( objectName.getKeyProperty( "name" ) );
			list.add( config );
		}
		return list;
	}

	@Override
	public List<JmsConfig> listJmsQueue(String name, String state) {
		// StringUtils.isEmpty treats only null and "" as empty, so a whitespace-only name still
		// takes the name branch and is used as a substring. Example: the name "order" with no
		// state returns "orderIn" but not "audit".
		if( StringUtils.isEmpty(name) ){
			if( StringUtils.isEmpty(state) ){
				return listJmsQueue();
			}
			return queryJmsQueueByState( state );
		} else {
			if( StringUtils.isEmpty( state ) ){
				return queryJmsQueueByName( name );
			}
			return queryJmsQueue(name, state);
		}
	}

	@Override
	public void startJmsQueue(String name) {
		this.handlerQueue(name, "start");
	}

	@Override
	public void stopJmsQueue(String name) {
		this.handlerQueue(name, "stop");
	}

	@Override
	public void restartJmsQueue(String name) {
		this.handlerQueue(name, "restart");
		
	}
	
	/**
	 * Case-sensitive substring match on the MBean name key, tested before the attribute read so
	 * unmatched queues are never read.
	 */
	private List<JmsConfig> queryJmsQueueByName(String name) {
		Set<ObjectName> objectNames  = MBeanInvokeUtils.searchObjectNames(jmxFactory.getConnection(), FENSALOR_MQ_QUEUE_NAME , JmsConstant.QUEUE_EXCLUDE_NAMES);
		List<JmsConfig> list = new ArrayList<JmsConfig>();
		for ( ObjectName objectName :  objectNames ){
			String queueName = objectName.getKeyProperty( "name" );
			if( queueName.contains(name) ) {
				JmsConfig config = getJmsQueue( queueName );
				list.add( config );
			}
			
		}
		return list;
	}

	/**
	 * The name filter is applied first; then the attributes are read, and the queue is kept only
	 * if getStateString equals state exactly.
	 */
	private List<JmsConfig> queryJmsQueue(String name, String state) {
		Set<ObjectName> objectNames  = MBeanInvokeUtils.searchObjectNames(jmxFactory.getConnection(), FENSALOR_MQ_QUEUE_NAME , JmsConstant.QUEUE_EXCLUDE_NAMES);
		List<JmsConfig> list = new ArrayList<JmsConfig>();
		for ( ObjectName objectName :  objectNames ){
			String queueName = objectName.getKeyProperty( "name" );
			if( !queueName.contains(name) ){
				continue;
			}
			JmsConfig config = getJmsQueue( queueName );
			if(  state.equals(config.getStateString()) ){
				list.add( config );
			}
		}
		return list;
	}
	
	/**
	 * With no name filter every queue is read, and only exact state matches are kept.
	 */
	private List<JmsConfig> queryJmsQueueByState(String state) {
		Set<ObjectName> objectNames  = MBeanInvokeUtils.searchObjectNames(jmxFactory.getConnection(), FENSALOR_MQ_QUEUE_NAME , JmsConstant.QUEUE_EXCLUDE_NAMES);
		List<JmsConfig> list = new ArrayList<JmsConfig>();
		for ( ObjectName objectName :  objectNames ){
			JmsConfig config = getJmsQueue( objectName.getKeyProperty( "name" ) );
			if( state.equals(config.getStateString()) ){
				list.add( config );
			}
		}
		return list;
	}
	
	/**
	 * Lifecycle calls share this path: the name is checked and turned into the queue MBean's
	 * ObjectName, and the operation runs with no arguments, with failures wrapped by handler.
	 */
	private Object handlerQueue( String queueName, String operationName ){
	    checkName( queueName );
	    LocalQueueConfig config = new LocalQueueConfig( queueName );
	    return handler( config.getObjectName(), operationName );
    }
	
	/**
	 * Only the name, description, JNDI name, cache size and expiry check interval reach the new
	 * queue; other JmsConfig values are not copied at creation.
	 */
	private LocalQueueConfig convert2QueueConfig(JmsConfig config){
		LocalQueueConfig queueConfig = new LocalQueueConfig();
		queueConfig.setName(config.getName());
		queueConfig.setDescription(config.getDescription());
		queueConfig.setJndiName(config.getJndiName());
		queueConfig.setCacheSize(config.getCacheSize());
		queueConfig.setExpiryCheckInterval(config.getExpiryCheckInterval());
		return queueConfig;
	}

}
