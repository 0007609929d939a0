/*
 * Holds monitoring figures for one data source: a name, a description, one count held as int and
 * three counts held as long. The constructor sets only the name, the int count and the
 * description. The three long counts read 0 until their setters are called.
 */
package com.fensalor.aasadmin.monitor.web.vo;

public class DatasourceMonitorBean {

	private String dsName;
	
	private int useingConnectCount;
	
	private String des;
	
	private long createCount;
	
	private long closeCount;
	
	private long currentCount;

	
	public DatasourceMonitorBean(String dsName,int useingConnectCount,String des){
		this.dsName  = dsName;
		this.useingConnectCount = useingConnectCount;
		this.des = des;
	}
	public String getDsName() {
		return dsName;
	}

	public void setDsName(String dsName) {
		this.dsName = dsName;
	}

	public int getUseingConnectCount() {
		return useingConnectCount;
	}

	public void setUseingConnectCount(int useingConnectCount) {
		this.useingConnectCount = useingConnectCount;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public long getCreateCount() {
		return createCount;
	}

	public void setCreateCount(long createCount) {
		this.createCount = createCount;
	}

	public long getCloseCount() {
		return closeCount;
	}

	public void setCloseCount(long closeCount) {
		this.closeCount = closeCount;
	}

	public long getCurrentCount() {
		return currentCount;
	}

	public void setCurrentCount(long currentCount) {
		this.currentCount = currentCount;
	}

}
