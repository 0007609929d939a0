/*
 * Stand-in for the application server: the admin service, fensalor:name=admin,j2eeType=Service.
 * handle(target, op, args, locale) goes to the handler registered for the first segment of the
 * target (jdbc, jms, security); the other operations are added by name.
 */
package com.fensalor.standin;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdminService {

	public static final String NAME = "fensalor:name=admin,j2eeType=Service";

	/**
	 * A handler of one target: path is what follows "target/" (null for the bare target).
	 */
	public interface Handler {
		Object handle(String path, String op, String[] args, Locale locale) throws Exception;
	}

	private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<String, Handler>();

	private static ServiceMBean mbean;

	private AdminService() {
	}

	public static ServiceMBean mbean() {
		return mbean;
	}

	public static void handler(String target, Handler handler) {
		HANDLERS.put(target, handler);
	}

	static void register() {
		mbean = new ServiceMBean("com.fensalor.tools.admin.AdminService");
		mbean.op("handle", p -> {
			String target = (String) p[0];
			int slash = target.indexOf('/');
			Handler handler = HANDLERS.get(slash < 0 ? target : target.substring(0, slash));
			if (handler == null) {
				throw new IllegalArgumentException("unknown target " + target);
			}
			return handler.handle(slash < 0 ? null : target.substring(slash + 1), (String) p[1], (String[]) p[2],
					(Locale) p[3]);
		});
		StandIn.register(NAME, mbean);
	}
}
