package com.fensalor.aasadmin.tools.common.utils;

import org.apache.commons.beanutils.BeanUtils;

/**
 * <h1>属性复制工具类</h1>
 */
public final class CopyUtils {

	private CopyUtils() {
	}

	/**
	 * Copies the readable properties of orig into the writable properties of the same name in
	 * dest, and returns dest.
	 */
	public static Object copyProperties(Object dest, Object orig) {
		try {
			BeanUtils.copyProperties(dest, orig);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		return dest;
	}

}
