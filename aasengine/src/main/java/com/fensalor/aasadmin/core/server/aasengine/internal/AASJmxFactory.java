package com.fensalor.aasadmin.core.server.aasengine.internal;

import com.fensalor.aasadmin.core.jvm.jmx.JMXFactory;
import com.fensalor.aasadmin.core.jvm.jmx.exception.JMXConnectionException;
import com.fensalor.aasadmin.core.jvm.jmx.util.MBeanInvokeUtils;
import com.fensalor.server.Config;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link JMXFactory} for AAS Server
 *
 */
public class AASJmxFactory implements JMXFactory {

	private static final Logger LOG = LoggerFactory.getLogger(AASJmxFactory.class);

	private IJMXProtocolProvider provider = null;

	/**
	 * The remote connection is created once and reused by every later call until setNode sets a
	 * node; the local server connection is never cached.
	 */
	private MBeanServerConnection cache;

	private ASNode node;

	public AASJmxFactory() {
		provider = new IIOPProtocolProvdier();
	}
	
	public AASJmxFactory(ASNode node) {
		this();
		this.node = node;
	}

	/**
	 * Runs the provider call on a worker thread so connecting can be bounded by a timeout. Each
	 * catcher owns its pool and shuts it down after the first getConnector, whether it succeeds or
	 * not, so a second call returns null.
	 */
	protected static class JMXConnectorCatcher implements Callable<JMXConnector> {
		private final IJMXProtocolProvider provider;
		private final ASNode node;
		private final ExecutorService executor;

		public JMXConnectorCatcher(IJMXProtocolProvider provider, ASNode node) {
			this.provider = provider;
			this.node = node;
			this.executor = Executors.newCachedThreadPool();
		}

		@Override
		public JMXConnector call() throws Exception {
			return this.provider.getJMXConnector(node);
		}

		public JMXConnector getConnector()
				throws InterruptedException, ExecutionException, TimeoutException {
			if (!executor.isShutdown()) {
				Future<JMXConnector> future = executor.submit(this);
				// A slow or unreachable node fails with TimeoutException after 10 seconds instead
				// of blocking the caller; the pool is shut down (its attempt interrupted) either way.
				try {
					return future.get(10, TimeUnit.SECONDS);
				} finally {
					executor.shutdownNow();
				}
			}
			return null;
		}
	}

	@Override
	public MBeanServerConnection getConnection() {
		// No node means the in-process MBean server of this JVM.
		if (node == null) {
			try {
				return Config.getMBeanServer();
			} catch (Exception e) {
				LOG.error("fail to get local mbeanServer connection", e);
				throw new JMXConnectionException(e);
			}
		}
		try {
			// A cached remote connection is returned as is on every later call.
			if(cache != null) {
				return cache;
			}
			JMXConnectorCatcher catcher = new JMXConnectorCatcher(provider, node);			
			JMXConnector connector = catcher.getConnector();
			if (connector == null) {
				LOG.error("faile to connect to the target MBeanServer: { HOST: {}, PORT: {} }", node.getHost(),
						node.getPort());
				throw new JMXConnectionException();
			}
			cache = connector.getMBeanServerConnection();
			return cache;
		} catch (Exception e) {
			LOG.error(String.format("faile to connect to the target MBeanServer, {HOST: %s, PORT: %s}",
					node.getHost(), node.getPort()), e);
			throw new JMXConnectionException(e);
		}
	}

	public IJMXProtocolProvider getProvider() {
		return provider;
	}

	public void setProvider(IJMXProtocolProvider provider) {
		this.provider = provider;
	}

	public ASNode getNode() {
		return node;
	}

	public void setNode(ASNode node) {
		this.node = node;
		// a connection cached for the previous node is not reused for this one
		this.cache = null;
	}

	@Override
	public String getHost() {
		if(node != null) {
			return node.getHost();
		}
		
		// Without a node, the host comes from the Muxer service Address attribute, then the local
		// host address, then "UNKNOWNHOST".
		final MBeanServerConnection conn = getConnection();
		String host = (String) MBeanInvokeUtils.getMBeanAttribute(conn, "fensalor:name=Muxer,j2eeType=Service", "Address");
		if(StringUtils.isBlank(host)) {
			try {
				host = InetAddress.getLocalHost().getHostAddress();
			} catch (UnknownHostException e) {
				LOG.error("fail to get localHost", e);
				host = "UNKNOWNHOST";
			}
		}
		return host;
	}

	@Override
	public int getPort() {
		// The port is always read from the connected server's Muxer, even when a node is set; 6888
		// is returned when the attribute is null.
		final MBeanServerConnection conn = getConnection();
		Integer port = (Integer) MBeanInvokeUtils.getMBeanAttribute(conn, "fensalor:name=Muxer,j2eeType=Service", "Port");
		if(port != null) {
			return port;
		}
		return 6888;
	}
}
