/*
 * Produces a timestamped class-loading statistics sample for the monitor framework. It asks
 * VMMonitorService for the current counts, copies them into a VMClassloaderStatistics through
 * CopyUtils, and stamps the result with the current epoch milliseconds.
 */
package com.fensalor.aasadmin.core.jvm.impl;

import com.fensalor.aasadmin.core.jvm.VMMonitorService;
import com.fensalor.aasadmin.core.jvm.model.ClassLorderInfo;
import com.fensalor.aasadmin.core.jvm.model.VMClassloaderStatistics;
import com.fensalor.aasadmin.tools.common.monitor.MonitorDataService;
import com.fensalor.aasadmin.tools.common.utils.CopyUtils;

import java.util.Date;

public class VMClassloaderStatisticsImpl implements MonitorDataService {
	/**
	 * Must be injected through setService before getMonitorData is called, because that method
	 * dereferences it directly.
	 */
	private VMMonitorService service;
	
	public VMClassloaderStatistics getMonitorData() {
		VMClassloaderStatistics vm = new VMClassloaderStatistics();
		ClassLorderInfo info = service.getClassLorderInfo();
		CopyUtils.copyProperties(vm, info);
		vm.setTime(new Date().getTime());
		return vm;
	}

	public VMMonitorService getService() {
		return service;
	}

	public void setService(VMMonitorService service) {
		this.service = service;
	}
}
