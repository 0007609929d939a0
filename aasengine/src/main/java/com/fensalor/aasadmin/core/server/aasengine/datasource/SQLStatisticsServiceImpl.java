/*
 * Serves the SQL statistics rows that the JDBC trace listener writes, and switches tracing on the
 * JDBCTracer MBean. Listing is a paged, filtered Hibernate query that returns a map with "total"
 * and "data". The enable, disable and query methods map a type code to an MBean attribute: 0
 * selects TraceAllow and 1 selects StackTraceAllow. They reach that attribute through the
 * inherited jmxFactory. For any other code, enable and disable do nothing and isTraceAllow returns
 * false.
 */
package com.fensalor.aasadmin.core.server.aasengine.datasource;

import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.datasource.SQLStatisticModel;
import com.fensalor.aasadmin.core.server.datasource.SQLStatisticsService;
import com.fensalor.aasadmin.core.server.entity.SQLStatistic;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class SQLStatisticsServiceImpl extends AbstractJMXBasedService
		implements SQLStatisticsService 
{
	
	/**
	 * The logger is named after DataSouceConnMonitorServiceImpl, so these errors are logged under
	 * that category.
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(DataSouceConnMonitorServiceImpl.class);
	private static final String OBJECT_NAME = "fensalor:name=JDBCTracer,j2eeType=Service";

	@Autowired
	private SessionFactory sessionFactory;
	
	@Override
	public Map<String, Object> listDataSource(String dsName, String eventType,
			Integer start, Integer limit) 
	{
		Map<String, Object> map = new HashMap<String, Object>();
		// Missing paging values default to the first page of ten rows.
		if( null == start )
		{
			start = 0;
		}
		if( null == limit )
		{
			limit = 10;
		}
		
		Session sess = this.sessionFactory.openSession();
		Transaction tx = null;
		List<SQLStatistic> result = null;
		try
		{
			tx = sess.beginTransaction();

			Criteria criteria = sess.createCriteria(SQLStatistic.class);
			// Two criteria get the same filters: one is paged and ordered, the other counts every
			// matching row.
			Criteria criteriaCount = sess.createCriteria(SQLStatistic.class);
			// A null, empty or whitespace-only filter means no filter on that column.
			if( null != dsName && !dsName.trim().equals("") )
			{
				
				criteria.add(Restrictions.eq("dsName",dsName));
				criteriaCount.add(Restrictions.eq("dsName", dsName));
			}
			if( null != eventType && !eventType.trim().equals("") )
			{
				criteria.add(Restrictions.eq("eventType",eventType));
				criteriaCount.add(Restrictions.eq("eventType", eventType));
			}
			
			criteria.addOrder(Order.desc("lastModify"));
			
			// For example, start 20 with limit 10 returns the 21st to the 30th rows in lastModify
			// order.
			criteria.setFirstResult(start);
			criteria.setMaxResults(limit);
			criteriaCount.setProjection(Projections.rowCount());
			// The row count comes back as a Number and is turned into an Integer through its
			// string form.
			map.put("total", Integer.valueOf(criteriaCount.uniqueResult().toString()));
			
			
			result = criteria.list();
			tx.commit();
		} catch(Exception e)
		{
			// After a failure "data" is never set, and "total" is set only if the count ran first,
			// so callers may get an empty or partial map.
			if( tx != null )
			{
				tx.rollback();
			}
			LOG.error("fail to list the sql statistics", e);
		} finally
		{
			sess.close();
		}
		if( null != result )
		{
			List<SQLStatisticModel> list = new ArrayList<SQLStatisticModel>();
			for( SQLStatistic statistic : result )
			{
				SQLStatisticModel model = new SQLStatisticModel();
				model.setEventType(statistic.getEventType());
				model.setSql(statistic.getSql());
				model.setTimes(statistic.getTimes());
				model.setExecutionTime(statistic.getExecutionTime());
				model.setExceptionStack(statistic.getExceptionStack());
				model.setDsName(statistic.getDsName());
				// Stored times are epoch milliseconds; a null time leaves that model field unset
				// instead of becoming a Date.
				if( null != statistic.getStartExecutionTime() )
				{
					model.setStartExecutionTime(new Date(statistic.getStartExecutionTime()));
				}
				if( null != statistic.getEndExecutionTime() )
				{
					model.setEndExecutionTime(new Date(statistic.getEndExecutionTime()));
				}
				list.add(model);
			}
			map.put("data", list);
		}
		return map;
	}

	@Override
	public void enable(Integer type) 
	{
		if( null != type )
		{
			// Comparing with an int literal unboxes the Integer, so the check is by value.
			if( type == 0 )
			{
				MBeanInvokeUtils.updateMBeanAttribute(jmxFactory
						.getConnection(), OBJECT_NAME, "TraceAllow", true);
			}else if( type == 1 )
			{
				MBeanInvokeUtils.updateMBeanAttribute(jmxFactory
						.getConnection(), OBJECT_NAME, "StackTraceAllow", true);
			}
		}
	}

	@Override
	public void disable(Integer type) {
		if( null != type )
		{
			if( type == 0 )
			{
				MBeanInvokeUtils.updateMBeanAttribute(jmxFactory
						.getConnection(), OBJECT_NAME, "TraceAllow", false);
			}else if( type == 1 )
			{
				MBeanInvokeUtils.updateMBeanAttribute(jmxFactory
						.getConnection(), OBJECT_NAME, "StackTraceAllow", false);
			}
		}
		
	}

	@Override
	public Boolean isTraceAllow(Integer type) {
		
		if( null != type )
		{
			if( type == 0 )
			{
				return (Boolean) MBeanInvokeUtils.getMBeanAttribute(
						jmxFactory.getConnection(), OBJECT_NAME, "TraceAllow");
			}else if( type == 1 )
			{
				return (Boolean) MBeanInvokeUtils.getMBeanAttribute(
						jmxFactory.getConnection(), OBJECT_NAME, "StackTraceAllow");
			}
		}
		// A null or unknown type code is reported as not allowed.
		return false;
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	

	

}
