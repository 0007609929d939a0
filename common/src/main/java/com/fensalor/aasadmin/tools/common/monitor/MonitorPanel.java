/*
 * Mutable view model for one monitoring service on a panel. It holds the service's name, a
 * description, a status string and the sampling service behind it, plus a flag, true by default,
 * for whether it is added to the panel.
 */
package com.fensalor.aasadmin.tools.common.monitor;

public class MonitorPanel {

	private String serviceName;

	/**
	 * Returns the text after the last dot, so "a.b.Cpu" gives "Cpu". A null name, or one made only
	 * of dots, throws inside the try and yields "unknow".
	 */
	public String getShortName() {
		try {
			String[] parts = serviceName.split("\\.");
			return parts[parts.length - 1];
		} catch (Exception e) {
			return "unknow";
		}
	}

	private String status;

	private boolean addToPanel = true;

	private String des;

	private MonitorDataSampleService ms;

	public MonitorPanel(String name, MonitorDataSampleService ms, String des,
			String status) {
		this.serviceName = name;
		this.status = status;
		this.des = des;
		this.ms = ms;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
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

	public MonitorDataSampleService getMs() {
		return ms;
	}

	public void setMs(MonitorDataSampleService ms) {
		this.ms = ms;
	}

}
