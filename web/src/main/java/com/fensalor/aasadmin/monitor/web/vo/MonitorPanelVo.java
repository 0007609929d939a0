/*
 * Plain view object for one monitor panel entry: service name, short name, status text,
 * description and whether it is on the panel, each read and written through a getter and setter
 * with no checks.
 */
package com.fensalor.aasadmin.monitor.web.vo;

/**
 * 监控面板的展示对象：MonitorPanel 去掉采样服务 ms 后的属性。
 */
public class MonitorPanelVo {

	private String serviceName;

	private String shortName;

	private String status;

	/**
	 * Primitive, so an unset entry reads false, never null.
	 */
	private boolean addToPanel;

	private String des;

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isAddToPanel() {
		return addToPanel;
	}

	public void setAddToPanel(boolean addToPanel) {
		this.addToPanel = addToPanel;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}
}
