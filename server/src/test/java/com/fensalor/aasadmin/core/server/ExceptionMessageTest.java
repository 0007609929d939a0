/*
 * Checks the exact messages of six exceptions from the datasource, JMS and security packages; each
 * message must name its object in single quotes. Two of the exceptions take only the name, and the
 * other four take a cause first and the name second.
 */
package com.fensalor.aasadmin.core.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fensalor.aasadmin.core.server.datasource.exception.DataSourceExistsException;
import com.fensalor.aasadmin.core.server.datasource.exception.DataSourceNotFoundException;
import com.fensalor.aasadmin.core.server.jms.JmsExistException;
import com.fensalor.aasadmin.core.server.security.GroupAlreadyExistsException;
import com.fensalor.aasadmin.core.server.security.RealmAlreadyExistsException;
import com.fensalor.aasadmin.core.server.security.UserAlreadyExistsException;

import org.junit.jupiter.api.Test;

class ExceptionMessageTest {

	@Test
	void messagesNameTheirObject() {
		// One cause is shared by the four constructors that need one. Only getMessage is asserted,
		// so how the cause is kept is not checked here.
		Exception cause = new IllegalStateException("已存在");
		assertEquals("datasource name 'ds1' already extsts", new DataSourceExistsException("ds1").getMessage());
		assertEquals("datasource 'ds1' not found", new DataSourceNotFoundException(cause, "ds1").getMessage());
		assertEquals("JMS resource name 'q1' already extsts", new JmsExistException("q1").getMessage());
		assertEquals("security group 'admin' already exists", new GroupAlreadyExistsException(cause, "admin").getMessage());
		assertEquals("security realm 'r1' already exists", new RealmAlreadyExistsException(cause, "r1").getMessage());
		assertEquals("security user 'tom' already exists", new UserAlreadyExistsException(cause, "tom").getMessage());
	}
}
