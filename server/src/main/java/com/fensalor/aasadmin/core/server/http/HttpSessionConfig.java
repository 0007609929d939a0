/*
 * Holds HTTP session service settings: four int values for timeout, cache size and two check
 * intervals, five boolean switches and a state string. Each field's MBeanAttribute name differs
 * from its Java field name, e.g. chechOvertimeInterval is annotated
 * SessionInvalidateCheckInterval, so bean property names and attribute names differ. Only
 * stateString is marked readOnly. The setters check nothing, and no units are fixed here for the
 * int values, which stay 0 until set.
 */
package com.fensalor.aasadmin.core.server.http;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

/**
 * HttpSession服务参数配置
 */
public class HttpSessionConfig {

    /**
     * Annotated DefaultSessionTimeout, while its getter and setter use the name defaultOvertime.
     */
    @MBeanAttribute("DefaultSessionTimeout")
    private int defaultOvertime; // 缺省会话超时时间
    @MBeanAttribute("MaxSessionsInCache")
    private int maxCacheNum; // 最大缓存数
    /**
     * The getter and setter keep the field's spelling, so the bean property is
     * chechOvertimeInterval while the annotation gives SessionInvalidateCheckInterval.
     */
    @MBeanAttribute("SessionInvalidateCheckInterval")
    private int chechOvertimeInterval; // 检查超时时间
    /**
     * Annotated SessionSwapCheckInterval, while the property is exchangeTimeInterval.
     */
    @MBeanAttribute("SessionSwapCheckInterval")
    private int exchangeTimeInterval; // 数据交换时间

    /**
     * The boolean getters in this class use the is prefix, unlike HttpSessionStoreConfig, which
     * uses get for its booleans.
     */
    @MBeanAttribute("Distributable")
    private boolean runningSessionDistributed; // 运行时会话分发到各个节点
    @MBeanAttribute("Replicable")
    private boolean permitCopySession; // 允许会话复制
    /**
     * The annotation value reads PersisteSession as written, differing from the field name
     * persistentSession.
     */
    @MBeanAttribute("PersisteSession")
    private boolean persistentSession; // 允许会话持久化
    @MBeanAttribute("SessionStick")
    private boolean sessionStick; // 会话粘滞
    /**
     * Annotated DestorySessionOnApplicationStop as written, while the property is destroySession.
     */
    @MBeanAttribute("DestorySessionOnApplicationStop")
    private boolean destroySession; // 应用停止时销毁session
    /**
     * The only field here marked readOnly = true; its setter below still lets Java code assign it.
     */
    @MBeanAttribute(value = "StateString", readOnly = true)
    private String stateString; // 服务状态


    public int getDefaultOvertime() {
        return defaultOvertime;
    }

    public void setDefaultOvertime(int defaultOvertime) {
        this.defaultOvertime = defaultOvertime;
    }

    public int getMaxCacheNum() {
        return maxCacheNum;
    }

    public void setMaxCacheNum(int maxCacheNum) {
        this.maxCacheNum = maxCacheNum;
    }

    public int getChechOvertimeInterval() {
        return chechOvertimeInterval;
    }

    public void setChechOvertimeInterval(int chechOvertimeInterval) {
        this.chechOvertimeInterval = chechOvertimeInterval;
    }

    public int getExchangeTimeInterval() {
        return exchangeTimeInterval;
    }

    public void setExchangeTimeInterval(int exchangeTimeInterval) {
        this.exchangeTimeInterval = exchangeTimeInterval;
    }

    public boolean isRunningSessionDistributed() {
        return runningSessionDistributed;
    }

    public void setRunningSessionDistributed(boolean runningSessionDistributed) {
        this.runningSessionDistributed = runningSessionDistributed;
    }

    public boolean isPermitCopySession() {
        return permitCopySession;
    }

    public void setPermitCopySession(boolean permitCopySession) {
        this.permitCopySession = permitCopySession;
    }

    public boolean isPersistentSession() {
        return persistentSession;
    }

    public void setPersistentSession(boolean persistentSession) {
        this.persistentSession = persistentSession;
    }

    public boolean isSessionStick() {
        return sessionStick;
    }

    public void setSessionStick(boolean sessionStick) {
        this.sessionStick = sessionStick;
    }

    public boolean isDestroySession() {
        return destroySession;
    }

    public void setDestroySession(boolean destroySession) {
        this.destroySession = destroySession;
    }

    public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }

}
