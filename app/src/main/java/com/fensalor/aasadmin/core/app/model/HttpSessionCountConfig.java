package com.fensalor.aasadmin.core.app.model;

/**
 * Plain holder for session counters. Every field starts at 0 until set, and setters store any
 * long, so nothing here keeps lowWaterMark at or below highWaterMark, or sessionCount between
 * them.
 */
public class HttpSessionCountConfig {
	private long sessionCount;
	private long highWaterMark; 		//最高储存量
    private long lowWaterMark; 			//最低储存量
    /**
     * The create, invalidate and access counts are independent values, and none is derived from
     * sessionCount here.
     */
    private long sessionCreateCount; 	//会话创建量
    private long sessionInvalidateCount; //会话释放量
    private long sessionAccessCount; 	//会话访问量
	
	public long getSessionCount() {
		return sessionCount;
	}
	
	public void setSessionCount(long sessionCount) {
		this.sessionCount = sessionCount;
	}
	
	public long getHighWaterMark() {
		return highWaterMark;
	}
	
	public void setHighWaterMark(long highWaterMark) {
		this.highWaterMark = highWaterMark;
	}
	
	public long getLowWaterMark() {
		return lowWaterMark;
	}

	public void setLowWaterMark(long lowWaterMark) {
		this.lowWaterMark = lowWaterMark;
	}

	/**
	 * @return the sessionCreateCount
	 */
	public long getSessionCreateCount() {
		return sessionCreateCount;
	}

	/**
	 * @param sessionCreateCount the sessionCreateCount to set
	 */
	public void setSessionCreateCount(long sessionCreateCount) {
		this.sessionCreateCount = sessionCreateCount;
	}

	/**
	 * @return the sessionInvalidateCount
	 */
	public long getSessionInvalidateCount() {
		return sessionInvalidateCount;
	}

	/**
	 * @param sessionInvalidateCount the sessionInvalidateCount to set
	 */
	public void setSessionInvalidateCount(long sessionInvalidateCount) {
		this.sessionInvalidateCount = sessionInvalidateCount;
	}

	/**
	 * @return the sessionAccessCount
	 */
	public long getSessionAccessCount() {
		return sessionAccessCount;
	}

	/**
	 * @param sessionAccessCount the sessionAccessCount to set
	 */
	public void setSessionAccessCount(long sessionAccessCount) {
		this.sessionAccessCount = sessionAccessCount;
	}

	
    
}
