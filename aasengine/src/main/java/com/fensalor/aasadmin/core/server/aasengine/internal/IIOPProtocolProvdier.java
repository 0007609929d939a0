/*
 * Opens a JMX connector to a node over IIOP from its host, port, username and password, and
 * returns it only after a test call succeeds. Credentials go both into the JMX remote credentials
 * and into JNDI environment entries. The service URL looks up the RMI connector server through a
 * corbaname path. Failures are logged and rethrown as JMXException with an error code chosen by
 * exception type.
 */
package com.fensalor.aasadmin.core.server.aasengine.internal;

import com.fensalor.aasadmin.core.jvm.jmx.MBeanConst;
import com.fensalor.aasadmin.core.jvm.jmx.exception.JMXException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Hashtable;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AAS HOST JMX VIA IIOP PROTOCOL
 *
 */
public class IIOPProtocolProvdier implements IJMXProtocolProvider {

	private static final String FAIL_TO_GET_JMX_CONNECTOR = "fail to get jmx connector";
	private static final Logger LOG = LoggerFactory.getLogger(IIOPProtocolProvdier.class);

	/**
	 * Built once at class load; if construction fails, the initializer throws
	 * IllegalStateException and the class cannot be used.
	 */
	private static final ObjectName RUNTIME_OBJECTNAME;

	static {
		try {
			RUNTIME_OBJECTNAME = new ObjectName("java.lang:type=Runtime");
		} catch (Exception e) {
			LOG.error("create ObjectName failed", e);
			throw new IllegalStateException(e);
		}
	}

	@Override
	public JMXConnector getJMXConnector(ASNode node) throws Exception {
		final String userName = node.getUsername();
		final String userPwd = node.getPassword();
		final String host = node.getHost();
		final int port = node.getPort();
		JMXConnector connector = null;
		// Stays false unless the test call below returns; the finally block uses it to decide
		// whether to close the connector.
		boolean connected = false;

		Hashtable<String, Object> env = new Hashtable<String, Object>();
		String prividerUrl = "iiop://" + host + ":" + port;
		final String[] credentials = new String[]{userName, userPwd};
		
		env.clear();
		env.put("java.naming.provider.url", prividerUrl);
		env.put("jmx.remote.credentials", credentials);

		env.put("java.naming.authoritative", userName);
		env.put("java.naming.security.credentials", userPwd);
		try {
			// For host "hostA" and port 9000 this gives
			// "/jndi/corbaname::1.2@hostA:9000#jmx/rmi/RMIConnectorServer".
			String urlPath = String.format("/jndi/corbaname::1.2@%s:%s#jmx/rmi/RMIConnectorServer", host, port);
			JMXServiceURL url = new JMXServiceURL("iiop", host, port, urlPath);
			connector = JMXConnectorFactory.connect(url, env);
			connector.connect();

			// make sure we have connected to RMIConnectorServer, 
			// since only when an invoking is occured can we tell whether connect succ or not
			MBeanServerConnection c = connector.getMBeanServerConnection();
			c.getMBeanInfo(RUNTIME_OBJECTNAME).getAttributes();
			connected = true;
			return connector;
		} catch (MalformedURLException e) {
			LOG.error(FAIL_TO_GET_JMX_CONNECTOR, e);
			throw new JMXException(MBeanConst.MBEAN_MALFORMEDURL_ERROR, e);
		} catch (IOException e) {
			LOG.error(FAIL_TO_GET_JMX_CONNECTOR, e);
			throw new JMXException(MBeanConst.MBEAN_MALFORMEDURL_ERROR, e);
		} catch (SecurityException e) {
			// Permission failures get their own error code; the two catches above share
			// MBEAN_MALFORMEDURL_ERROR.
			LOG.error(FAIL_TO_GET_JMX_CONNECTOR, e);
			throw new JMXException(MBeanConst.MBEAN_NOPERTISSION_ERROR, e);
		} finally {
			// a connector opened by a failed attempt is closed, not left connected
			if (!connected && connector != null) {
				try {
					connector.close();
				} catch (IOException e) {
					// the attempt has failed already; its own error is the one thrown
				}
			}
		}

	}
}
