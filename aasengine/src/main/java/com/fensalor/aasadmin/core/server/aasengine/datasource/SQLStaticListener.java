/*
 * Collects JDBC trace events into the SQLStatistic table. On startup the listener takes the
 * Hibernate session factory and a JMX connection from the Spring context, starts a background
 * sender thread, and subscribes to notifications from the JDBCTracer MBean. Each notification
 * whose source is a JDBCNotificationInfo is only put on the sender's queue. The sender takes
 * entries one at a time and either updates or inserts a row keyed by the truncated SQL text and
 * data source name. On shutdown the listener unsubscribes first, and only then stops the sender.
 */
package com.fensalor.aasadmin.core.server.aasengine.datasource;

import com.fensalor.aasadmin.core.jvm.jmx.JMXFactory;
import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanInvokeException;
import com.fensalor.aasadmin.core.server.entity.SQLStatistic;
import com.fensalor.jdbc.trace.JDBCNotificationInfo;

import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.management.MBeanServerConnection;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SQLStaticListener implements ServletContextListener
		,NotificationListener
{

	/**
	 * Created in contextInitialized, so it is null until the context starts.
	 */
	private JDBCNotificationSender sender;
	private static final Logger log = LoggerFactory.getLogger(SQLStaticListener.class);
	
	private SessionFactory sessionFactory;
	private MBeanServerConnection connection;
	/**
	 * Both caps are in characters (1024 * 4 = 4096) and apply to the text that is stored.
	 */
	private static final Integer MAX_STACK_LENGTH = 1024 * 4;
	private static final Integer MAX_SQL_LENGTH = 1024 * 4;
	
	@Override
	public void handleNotification(Notification notification, Object handback) {
		// Notifications with any other source are ignored, and the handler does no database work,
		// so the JMX delivery thread is not held up by inserts.
		if( notification.getSource() instanceof JDBCNotificationInfo )
		{
			JDBCNotificationInfo source = (JDBCNotificationInfo) notification.getSource();
			sender.put(source);
		}
		
		
	}

	@Override
	public void contextInitialized(ServletContextEvent servletContextEvent) 
	{
		ServletContext servletContext = servletContextEvent.getServletContext();
		// The root context attribute is tried first; the fallback lookup throws if no web
		// application context is registered.
		WebApplicationContext applicationContext = (WebApplicationContext) servletContext
				.getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
		if (null == applicationContext) {
			applicationContext = WebApplicationContextUtils
					.getRequiredWebApplicationContext(servletContext);
		}

		JMXFactory jmxFactory = (JMXFactory) (applicationContext
				.getBean("jmxFactory"));
		
		this.sessionFactory = (SessionFactory) applicationContext.getBean("sessionFactory");
		
		
		// The sender is started before the subscription below, so handleNotification never runs
		// while sender is null.
		this.sender = new JDBCNotificationSender();
		this.sender.start();
		
		try { 
			
			connection = jmxFactory.getConnection();
			ObjectName jdbcTracerObj = new ObjectName("fensalor:name=JDBCTracer,j2eeType=Service");
			// With no filter and no handback, every notification the tracer emits is delivered to
			// handleNotification.
			connection.addNotificationListener(jdbcTracerObj, this,null,null);
			
		} catch (Exception e) {
			// A failure to connect or subscribe is rethrown, which aborts context initialization.
			throw new MBeanInvokeException(e, new Object[] { "fensalor:name=JDBCTracer,j2eeType=Service"});
		}
		
	}

	@Override
	public void contextDestroyed(ServletContextEvent servletContextEvent) {
		// Unsubscribes from the JDBCTracer, then stops the run loop, drops the entries still queued
		// and interrupts a blocked take().
		try {
			connection.removeNotificationListener(new ObjectName("fensalor:name=JDBCTracer,j2eeType=Service"), this);
		} catch (Exception e) {
			log.warn("fail to remove the listener of fensalor:name=JDBCTracer,j2eeType=Service", e);
		}
		this.sender.shutdown();
	}
	
	/**
	 * A non-static inner thread, so it reads the outer sessionFactory directly; its queue is the
	 * only state shared with the notification thread.
	 */
	class JDBCNotificationSender extends Thread
	{
		private BlockingQueue<JDBCNotificationInfo> queue;
		
		JDBCNotificationSender()
		{
			super("JDBCStaticSender");
			// A LinkedBlockingQueue made without a capacity holds up to Integer.MAX_VALUE entries,
			// so offer in put only fails once that many are waiting.
			queue = new LinkedBlockingQueue<JDBCNotificationInfo>();
		}
		
		
		/**
		 * Volatile so the write made by shutdown on another thread is seen by the loop test.
		 */
		private volatile boolean traceEnabled = true;
		
		public void run()
		{
			JDBCNotificationInfo info = null;
			while (traceEnabled) {
				Transaction transaction = null;
				Session session = null;
				try {
					// Blocks until an entry arrives; the interrupt sent by shutdown ends this wait
					// with InterruptedException.
					info = queue.take();
					session = sessionFactory.openSession();
					
					
					/**
					 * 做优化，根据sql去查询SQLStatistic吧
					 * 
					 */
					
					String sql = info.getSQL();
					//自己截断一下吧
					if( null != sql && sql.length() > MAX_SQL_LENGTH ){
						// Truncating before the lookup makes the query key match the stored value:
						// a 5000-character statement is both stored and looked up as its first
						// 4096 characters.
						sql = sql.substring(0, MAX_SQL_LENGTH);
					}
				
					String eventType = info.getEventType();
					String dsName = info.getDSName();
					
					// uniqueResult throws if more than one row matches, and that entry then goes
					// to the Throwable branch.
					SQLStatistic sqlStatistic = (SQLStatistic) session
							.createCriteria(SQLStatistic.class)
							.add(Restrictions.eq("sql", sql))
							.add(Restrictions.eq("dsName", dsName))
							.uniqueResult();
					transaction = session.beginTransaction();
					
					String stack = stackTraceElementToString(info.getStack());
					if( null != stack && stack.length() > MAX_STACK_LENGTH ){
						stack = stack.substring(0, MAX_STACK_LENGTH);
					}
					
					// An existing row has its count raised by one, and its timings and stack are
					// replaced with the values from this execution; the event type is left as
					// first recorded.
					if( sqlStatistic != null )
					{

						//更新一下就好
						sqlStatistic.setTimes(sqlStatistic.getTimes() + 1);
						// The execution time is end minus start, so a start of 1000 and an end of
						// 1250 gives 250.
						sqlStatistic.setExecutionTime(info.getEndTime() - info.getStartTime());
						sqlStatistic.setLastModify(new Date());
						sqlStatistic.setExceptionStack(stack);
						sqlStatistic.setStartExecutionTime(info.getStartTime());
						sqlStatistic.setEndExecutionTime(info.getEndTime());
						
						session.update(sqlStatistic);
						
					} else
					{
						sqlStatistic = new SQLStatistic();
						sqlStatistic.setTimes(1L);
						sqlStatistic.setDsName(dsName);
						sqlStatistic.setEventType(eventType);
						sqlStatistic.setSql(sql);
						sqlStatistic.setExecutionTime(info.getEndTime() - info.getStartTime());
						sqlStatistic.setStartExecutionTime(info.getStartTime());
						sqlStatistic.setEndExecutionTime(info.getEndTime());
						
						sqlStatistic.setExceptionStack(stack);
						
						session.save(sqlStatistic);
					}
				
					transaction.commit();
				} catch (InterruptedException e) {
					// Ends the loop; the entry is not recorded.
					traceEnabled = false;
				
				} catch (Throwable t)
				{
					// Any other failure rolls back this entry and drops it with a log entry; the
					// loop goes on with the next one.
					log.error("fail to record a jdbc trace entry: " + info, t);
					if( transaction != null ){
						transaction.rollback();
					}
				} finally
				{
					// Runs on every pass, whatever the outcome, so each entry gets its own
					// session.
					if( session != null )
					{
						session.close();
					}
				}
				
			}
		}
		
		/**
		 * Appends "<br/>" after every frame, so two frames give "a<br/>b<br/>"; an empty array
		 * gives "" and a null array gives null.
		 */
		private String stackTraceElementToString(StackTraceElement[] stack) {
			if( null ==  stack){
				return null;
			}
			StringBuilder sb = new StringBuilder();
			
			for( StackTraceElement element : stack )
			{
				sb.append(element.toString()).append("<br/>");
			}
			return sb.toString();
			
		}
		


		/**
		 * Called on the JMX notification thread; offer never blocks, and a refused entry is only
		 * logged at debug level.
		 */
		void put(JDBCNotificationInfo info)
		{
			if (!queue.offer(info)) {
				if( log.isDebugEnabled()){
					log.debug("Discard a jdbc trace entry: " + info);
				}
			}
			
		}
		
		/**
		 * The flag is set before the interrupt so the loop does not start another pass, and
		 * clearing the queue drops entries that were not yet written.
		 */
		void shutdown()
		{
			this.traceEnabled = false;
			this.queue.clear();
			this.interrupt();
		}
	}
}
