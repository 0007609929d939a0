/*
 * Holds EJB timer settings: an enable flag, a redelivery interval and count tagged with
 * MBeanAttribute names, and a read-only StateString.
 */
package com.fensalor.aasadmin.core.server.config.model;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanAttribute;

public class EJBTimerConfig {
	/**
	 * Unlike the other fields, this one carries no MBeanAttribute tag, so it has no attribute name
	 * for any code that picks fields by that annotation.
	 */
	private boolean ejbTimerEnable;
	
	/**
	 * The interval starts at 5000 and maxRedeliveries at 1 until a setter replaces them, and
	 * neither setter checks bounds.
	 */
	@MBeanAttribute("RedeliveryInterval")
	private long redeliveryInterval = 5000;
	
	@MBeanAttribute("MaxRedeliveries")
	private int maxRedeliveries = 1;

	@MBeanAttribute(value = "StateString", readOnly = true)
	private String stateString;

    public boolean isEjbTimerEnable()
    {
        return ejbTimerEnable;
    }

    public void setEjbTimerEnable(boolean ejbTimerEnable)
    {
        this.ejbTimerEnable = ejbTimerEnable;
    }

    public String getStateString()
    {
        return stateString;
    }

    public void setStateString(String stateString)
    {
        this.stateString = stateString;
    }

    public long getRedeliveryInterval() {
        return redeliveryInterval;
    }

    public void setRedeliveryInterval(long redeliveryInterval) {
        this.redeliveryInterval = redeliveryInterval;
    }

    public int getMaxRedeliveries() {
        return maxRedeliveries;
    }

    public void setMaxRedeliveries(int maxRedeliveries) {
        this.maxRedeliveries = maxRedeliveries;
    }
}
