package com.fensalor.aasadmin.core.jvm.impl;

import com.fensalor.aasadmin.core.jvm.VMMonitorService;
import com.fensalor.aasadmin.core.jvm.model.VMemeryStatistics;
import com.fensalor.aasadmin.tools.common.monitor.MonitorDataService;
import com.fensalor.aasadmin.tools.common.utils.CopyUtils;

/**
 * Produces one heap and non-heap memory sample per call. The service must be set before
 * getMonitorData is called.
 */
public class VMemeryStatisticsImpl implements MonitorDataService {
	private VMMonitorService service;

	public VMemeryStatistics getMonitorData() {
		VMemeryStatistics vm = new VMemeryStatistics();
		CopyUtils.copyProperties(vm, service.getJvmHeapMemeryInfo());
		CopyUtils.copyProperties(vm, service.getJvmNoHeapMemeryInfo());
		return vm;
	}

	public VMMonitorService getService() {
		return service;
	}

	public void setService(VMMonitorService service) {
		this.service = service;
	}
}
