/*
 * Contract for opening a JMX connector to a node; implementations may throw any exception.
 */
package com.fensalor.aasadmin.core.server.aasengine.internal;

import javax.management.remote.JMXConnector;

/**
 * JMX protocol provider
 *
 */
public interface IJMXProtocolProvider {
	public JMXConnector getJMXConnector(ASNode node) throws Exception;
}
