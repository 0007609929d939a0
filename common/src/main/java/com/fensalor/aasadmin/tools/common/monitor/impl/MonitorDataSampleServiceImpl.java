package com.fensalor.aasadmin.tools.common.monitor.impl;

import com.fensalor.aasadmin.tools.common.monitor.MonitorConst;
import com.fensalor.aasadmin.tools.common.monitor.MonitorData;
import com.fensalor.aasadmin.tools.common.monitor.MonitorDataSampleService;
import com.fensalor.aasadmin.tools.common.monitor.MonitorDataService;
import com.fensalor.aasadmin.tools.common.monitor.MonitorDataStoreService;
import com.fensalor.aasadmin.tools.common.monitor.MonitorPanel;
import com.fensalor.aasadmin.tools.common.monitor.MonitorPanelListener;
import com.fensalor.aasadmin.tools.common.monitor.manager.TaskManager;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <h1>监控数据采样类</h1>
 * <p>
 * Every timeInterval ms, stores a sample of the data service in the store service, through
 * TaskManager under the task key name. init() registers its panel under name with the panel
 * listener and starts sampling; the panel's status follows enable() and disable().
 */
public class MonitorDataSampleServiceImpl implements MonitorDataSampleService {

	private static final Logger LOGGER = LoggerFactory.getLogger(MonitorDataSampleServiceImpl.class);

	private String name;

	private String des;

	private int timeInterval = 5000;

	private MonitorDataStoreService storeService;

	private MonitorDataService dataService;

	private MonitorPanelListener panelListener;

	private MonitorPanel panel;

	private boolean enable;

	public void init() {
		panel = new MonitorPanel(name, this, des, MonitorConst.MONITOR_STOPED);
		panelListener.updatePanelDatas(name, panel);
		enable();
	}

	@Override
	public synchronized boolean isEnable() {
		return enable;
	}

	/**
	 * Enabling a sampler that already runs changes nothing.
	 */
	@Override
	public synchronized void enable() {
		if (enable) {
			return;
		}
		TaskManager.getInstance().submitTask(name, new Runnable() {
			public void run() {
				sample();
			}
		}, 0, timeInterval, TimeUnit.MILLISECONDS);
		enable = true;
		panel.setStatus(MonitorConst.MONITOR_STARTED);
	}

	@Override
	public synchronized void disable() {
		TaskManager.getInstance().removeTask(name);
		enable = false;
		panel.setStatus(MonitorConst.MONITOR_STOPED);
	}

	/**
	 * A null sample is skipped; a failed one is logged, so later runs still take place.
	 */
	private void sample() {
		try {
			MonitorData data = dataService.getMonitorData();
			if (data != null) {
				storeService.store(data);
			}
		} catch (Throwable e) {
			LOGGER.warn("monitor sample of " + name + " failed: " + e);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	@Override
	public int getTimeInterval() {
		return timeInterval;
	}

	@Override
	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}

	@Override
	public MonitorDataStoreService getStoreService() {
		return storeService;
	}

	@Override
	public void setStoreService(MonitorDataStoreService storeService) {
		this.storeService = storeService;
	}

	@Override
	public MonitorDataService getDataService() {
		return dataService;
	}

	@Override
	public void setDataService(MonitorDataService dataService) {
		this.dataService = dataService;
	}

	public void setPanelListener(MonitorPanelListener panelListener) {
		this.panelListener = panelListener;
	}
}
