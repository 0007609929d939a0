/*
 * Platform exception reporting that a security group name is already taken, under error code
 * AAS-M060013, raised with or without an underlying cause.
 */
package com.fensalor.aasadmin.core.server.security;

import com.fensalor.aasadmin.tools.common.excption.ExceptionMessage;
import com.fensalor.aasadmin.tools.common.excption.PlatformException;

public class GroupAlreadyExistsException  extends PlatformException {
	private static final long serialVersionUID = 1L;

	private static final ExceptionMessage GROUP_EXISTS_ERROR = new ExceptionMessage(
			"AAS-M060013", "security group ''{0}'' already exists");
	public GroupAlreadyExistsException(Throwable cause,String groupName) {
		super(GROUP_EXISTS_ERROR, cause, new Object[] { groupName });
	}
	public GroupAlreadyExistsException(String groupName) {
		// Variant with no cause that produces the same message; groupName still fills {0}.
		super(GROUP_EXISTS_ERROR, new Object[] { groupName });
	}
}
