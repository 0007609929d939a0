/*
 * Collects connection statistics for each configured data source into one
 * MultiDSConnectionStatistics keyed by data source name. The names come from the injected
 * DataSourceConfigService, and each entry's statistics are read as attributes of the matching
 * JDBCResource MBean over JMX.
 */
package com.fensalor.aasadmin.core.server.aasengine.datasource;

import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanNotFoundException;
import com.fensalor.aasadmin.core.jvm.jmx.service.AbstractJMXBasedService;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.aasadmin.core.server.datasource.DSConnectionStatistics;
import com.fensalor.aasadmin.core.server.datasource.DataSourceConfigModel;
import com.fensalor.aasadmin.core.server.datasource.DataSourceConfigService;
import com.fensalor.aasadmin.core.server.datasource.MultiDSConnectionStatistics;
import com.fensalor.aasadmin.tools.common.monitor.MonitorDataService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * the implementation of DataSouceConnMonitorService
 */
public class DataSouceConnMonitorServiceImpl extends AbstractJMXBasedService implements MonitorDataService{
	
	private static final Logger LOG = LoggerFactory.getLogger(DataSouceConnMonitorServiceImpl.class);
	private DataSourceConfigService dataSourceConfigService;
	
	@Override
	public MultiDSConnectionStatistics getMonitorData() {
		
		// dataSourceConfigService must be set through the setter before the first call.
		List<DataSourceConfigModel> list = dataSourceConfigService.listDataSource();
		
		if (!list.isEmpty()) {
			
			// When no data source is configured, null is returned rather than an empty container.
			MultiDSConnectionStatistics data = new MultiDSConnectionStatistics(
					list.size());
			
			for (DataSourceConfigModel model : list) {
				try {
					// The trailing ,* makes this an object-name pattern, so the MBean still
					// matches if it carries extra key properties.
					String objectName = String.format(
							"j2ee:j2eeType=JDBCResource,name=%s,*", model.getName());
					DSConnectionStatistics sdata = (DSConnectionStatistics) MBeanInvokeUtils
							.getMBeanAttributes(jmxFactory.getConnection(), objectName,
									DSConnectionStatistics.class);
					data.monitors.put(model.getName(), sdata);
				} catch (MBeanNotFoundException e) {
					LOG.warn(String.format(
							"fail to get statistics data for datasource [%s]",
							model.getName()), e);
				}
			}
			
			return data;
		}
		return null;
	}

	public DataSourceConfigService getDataSourceConfigService() {
		return dataSourceConfigService;
	}

	public void setDataSourceConfigService(
			DataSourceConfigService dataSourceConfigService) {
		this.dataSourceConfigService = dataSourceConfigService;
	}

}
