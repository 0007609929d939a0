/*
 * Shared label name and value lists that tag a single sample with this machine's IP address.
 */
package com.fensalor.aasadmin.monitor.web.metrics.common;

import java.util.Arrays;
import java.util.List;

public final class Constants  {
	
	public static final List<String> DEFAULT_LABEL_NAMES = Arrays.asList("host");
	/**
	 * The host is read once, when this class is loaded.
	 */
	public static final List<String> DEFAULT_LABEL_VALUES = Arrays.asList(ConnectionUtils.getInstance().getHost());

}
