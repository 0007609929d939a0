package com.fensalor.aasadmin.monitor.web.vo;

/**
 * 操作结果：state 为 success / warning / error，desc 为说明。
 * 只设置了 desc 的结果按失败处理，所以 state 默认为 error。
 */
public class Message {

	private String state = "error";

	private String desc;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
