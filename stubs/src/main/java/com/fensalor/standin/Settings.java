/*
 * Stand-in for the application server: the settings services fensalor:name=<X>,j2eeType=Service
 * (Muxer, EJB, JDBC, Transaction, Web, HttpSession, HttpSessionStore, Security), read and written
 * as whole models, and the optional services created through the ServiceManager (session stores,
 * EJB timer, which runs from the start, AJP and ACP endpoints). Settings that Tomcat's connector has start from its values;
 * the connection counts are read from it; Port is the real HTTP port.
 */
package com.fensalor.standin;

import java.io.File;

import org.apache.catalina.connector.Connector;
import org.apache.coyote.AbstractProtocol;
import org.apache.coyote.http11.AbstractHttp11Protocol;

import com.fensalor.server.Config;

public final class Settings {

	public static final String SESSION_STORE = "fensalor:name=HttpSessionStore,j2eeType=Service";

	private static final String STORE_CLASS = "com.fensalor.web.session.%sSessionStoreService";

	private Settings() {
	}

	static void register() {
		File home = StandIn.home();
		Connector connector = StandIn.tomcat().getConnector();
		AbstractProtocol<?> protocol = (AbstractProtocol<?>) connector.getProtocolHandler();
		service("Muxer").attr("Address", "localhost").readOnly("Port", StandIn.port())
				.attr("Timeout", protocol.getConnectionTimeout()).attr("MaxWaitingClients", protocol.getAcceptCount())
				.attr("WaitingClientTimeout", protocol.getConnectionTimeout()).attr("LookAheadTimeout", 0)
				.attr("Backlog", protocol.getAcceptCount()).attr("EnableGZip", Boolean.FALSE)
				.attr("TCPNoDelay", protocol.getTcpNoDelay()).attr("SSLEnabled", connector.getSecure())
				.attr("NeedClientAuth", "false").attr("SecurePort", connector.getRedirectPort()).attr("MutualAuthPort", 0)
				.attr("KeyStore", String.class, null).attr("SSLProtocol", "TLS").attr("KeyStoreType", "JKS")
				.attr("KeyManagerFactoryAlgorithm", "SunX509").attr("TrustStore", String.class, null)
				.attr("KeyPassword", String.class, null).attr("TrustStoreType", "JKS")
				.attr("TrustManagerFactoryAlgorithm", "PKIX").attr("TrustStorePassword", String.class, null)
				.attr("CertRevocationList", String.class, null).attr("CRLReloadCheckInterval", 0);
		service("EJB").attr("Cmp11Promotion", Boolean.FALSE).attr("EnableCMP20LazyLoad", Boolean.TRUE)
				.attr("EnablePassByReference", Boolean.FALSE).attr("DefaultEntityPersistenceDataSource", String.class, null)
				.attr("DefaultMessageDrivenConnectionFactory", String.class, null)
				.attr("SessionStoreDirectory", new File(home, "store/ejb").getPath()).attr("EntityCacheSize", 1000)
				.attr("SessionCacheSize", 1000);
		service("JDBC").attr("EnableActiveConnTrace", Boolean.FALSE).attr("IgnoreSetAutoCommitInTransaction", Boolean.FALSE);
		// 没有事务管理器: the counters stay at what they are
		ServiceMBean transaction = service("Transaction").attr("DefaultTimeout", 60).attr("RetryTimeout", 600).attr("RetryInterval", 60)
				.attr("TxServerID", Config.getServerName()).attr("HeuristicDecision", "rollback")
				.attr("EnableTxLog", Boolean.TRUE);
		for (String counter : new String[] { "CommittedCount", "RolledbackCount", "TimedOutCount", "ActiveCount",
				"AverageTransactionTime", "TotalTransactionTime", "TransactionCount",
				"NeedRecoveredStandaloneXAResourceCount", "RolledbackStandaloneXAResourceCount",
				"ForgottenStandaloneXAResourceCount", "NeedRecoveredTxCount", "SuccessfulRecoveredTxCount",
				"CommittedRecoveredTxCount", "RolledbackRecoveredTxCount", "FailingRecoveredTxCount",
				"IndoubtRecoveredTxCount", "ResolvedIndoubtTxCount" }) {
			transaction.readOnly(counter, 0L);
		}
		int keepAlive = protocol.getKeepAliveTimeout();
		int maxKeepAlive = ((AbstractHttp11Protocol<?>) protocol).getMaxKeepAliveRequests();
		LiveMBean web = new LiveMBean("com.fensalor.standin.Web");
		service("Web", web).attr("MaxWaitingClients", protocol.getAcceptCount())
				.attr("WaitingClientTimeout", protocol.getConnectionTimeout()).attr("FileCacheSize", 1024)
				.attr("ServletReloadCheckInterval", 0).attr("KeepAlive", maxKeepAlive != 1)
				.attr("KeepAliveTimeout", keepAlive).attr("MaxKeepAliveConnections", protocol.getMaxConnections())
				.attr("MaxKeepAliveRequests", maxKeepAlive).attr("EnableLog", Boolean.FALSE).attr("LogFileCount", 10)
				.attr("LogFileLimit", 10485760).attr("LogFileName", new File(home, "logs/access.log").getPath())
				.attr("LogHandler", String.class, null).attr("LogFormat", "common")
				.attr("URIEncoding", connector.getURIEncoding());
		web.live("ConnectionCount", Integer.class, () -> (int) protocol.getConnectionCount()).live("MaxConnectionCount",
				Integer.class, protocol::getMaxConnections);
		service("HttpSession").attr("DefaultSessionTimeout", 30).attr("MaxSessionsInCache", 1024)
				.attr("SessionInvalidateCheckInterval", 60).attr("SessionSwapCheckInterval", 60)
				.attr("Distributable", Boolean.FALSE).attr("Replicable", Boolean.FALSE).attr("PersisteSession", Boolean.FALSE)
				.attr("SessionStick", Boolean.FALSE).attr("DestorySessionOnApplicationStop", Boolean.TRUE);
		service("Security").attr("Krb5Enabled", Boolean.FALSE).attr("Krb5Password", String.class, null)
				.attr("Krb5Principal", String.class, null);
		for (String type : new String[] { "File", "DB" }) {
			String className = String.format(STORE_CLASS, type);
			ServiceManager.factory(className, () -> new ServiceMBean(className).attr("RebuildStoreOnShutDown", Boolean.FALSE)
					.attr("RebuildStoreOnMaxFileSize", 100).attr("RebuildStoreOnSchedule", String.class, null)
					.attr("Directory", new File(home, "store/session").getPath()));
		}
		String sql = String.format(STORE_CLASS, "SQL");
		ServiceManager.factory(sql, () -> new ServiceMBean(sql).attr("DataSourceName", String.class, null)
				.attr("TableName", "HTTP_SESSION").attr("CreateTableSQL", String.class, null));
		String cache = String.format(STORE_CLASS, "Cache");
		ServiceManager.factory(cache, () -> new ServiceMBean(cache).attr("ServerAddress", String.class, null)
				.attr("BackupServerAddress", String.class, null).attr("ConnectionPoolSize", 10)
				.attr("BinaryProtocol", Boolean.FALSE).attr("TokyoTyrant", Boolean.FALSE).attr("ConsistentHash", Boolean.TRUE));
		StandIn.register(SESSION_STORE, ServiceManager.create(String.format(STORE_CLASS, "File")));
		String timer = "com.fensalor.ejb.timer.EJBTimerService";
		ServiceManager.factory(timer, () -> new ServiceMBean(timer).attr("RedeliveryInterval", 5000L).attr("MaxRedeliveries", 1));
		StandIn.register("fensalor:name=EJBTimer,j2eeType=Service", ServiceManager.create(timer));
		String ajp = "com.fensalor.web.http.ajp.AJPEndpoint";
		ServiceManager.factory(ajp, () -> new ServiceMBean(ajp).attr("Type", "AJP13").attr("Address", "localhost")
				.attr("Port", 8009).attr("Backlog", 100).attr("URIEncoding", "UTF-8").attr("Timeout", 60000));
		String acp = "com.fensalor.web.http.acp.ACPEndpoint";
		ServiceManager.factory(acp, () -> new ServiceMBean(acp).attr("Timeout", 60000).attr("ACPEnabled", Boolean.TRUE)
				.attr("HeaderEncoding", "UTF-8"));
	}

	private static ServiceMBean service(String name) {
		return service(name, new ServiceMBean("com.fensalor.standin." + name));
	}

	/**
	 * Registers a running settings service fensalor:name=<name>,j2eeType=Service.
	 */
	private static ServiceMBean service(String name, ServiceMBean mbean) {
		mbean.readOnly("StateString", ServiceMBean.RUNNING);
		return StandIn.register("fensalor:name=" + name + ",j2eeType=Service", mbean);
	}
}
