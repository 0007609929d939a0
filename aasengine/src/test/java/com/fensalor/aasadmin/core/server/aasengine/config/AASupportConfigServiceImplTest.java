/*
 * Tests validateOps of AASupportConfigServiceImpl without any server. It returns "ok" when the
 * value fits the known option's type, and an error message for a wrong type, an empty value or an
 * unknown key.
 */
package com.fensalor.aasadmin.core.server.aasengine.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AASupportConfigServiceImplTest {

	private final AASupportConfigServiceImpl service = new AASupportConfigServiceImpl();

	@Test
	void validatesKnownOptionsByValueType() {
		// " 8 " passes for a numeric option, so the value is trimmed before it is checked.
		assertEquals("ok", service.validateOps("com.fensalor.timerpool.size", " 8 "));
		assertEquals("值类型错误！", service.validateOps("com.fensalor.timerpool.size", "eight"));
		assertEquals("ok", service.validateOps("fensalor.log.clientIP", "true"));
		// Boolean values are case-sensitive: "true" passes, while "TRUE" gets the type-error
		// message.
		assertEquals("值类型错误！", service.validateOps("fensalor.log.clientIP", "TRUE"));
		assertEquals("值类型错误！", service.validateOps("fensalor.jdt.compilerSourceVM", "1.x"));
		// An empty value gets the empty-property message instead of the type-error message.
		assertEquals("属性为空!", service.validateOps("fensalor.log.clientIP", ""));
		// string options: a factory class name, a list of HTTP methods; an unknown key is refused
		assertEquals("ok", service.validateOps("java.naming.factory.initial", "com.fensalor.naming.jndi.CNContextFactory"));
		assertEquals("ok", service.validateOps("fensalor.http.disabledMethods", "PUT,DELETE"));
		assertEquals("属性不存在!", service.validateOps("no.such.option", "1"));
	}
}
