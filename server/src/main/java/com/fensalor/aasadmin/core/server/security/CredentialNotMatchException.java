/*
 * Platform exception for a credential mismatch, carrying error code AAS-M060023 and always built
 * from both a cause and a detail string.
 */
package com.fensalor.aasadmin.core.server.security;

import com.fensalor.aasadmin.tools.common.excption.ExceptionMessage;
import com.fensalor.aasadmin.tools.common.excption.PlatformException;

public class CredentialNotMatchException  extends PlatformException{

	private static final long serialVersionUID = 1L;
	private static final ExceptionMessage CREDENTIAL_NOT_MATCH_ERROR = new ExceptionMessage(
			"AAS-M060023", "error detail :{0}");

	public CredentialNotMatchException(Throwable cause,String errorMsg) {
		// errorMsg is the only message argument, so it fills the {0} slot of the pattern.
		super(CREDENTIAL_NOT_MATCH_ERROR, cause, new Object[] { errorMsg });
	}

}
