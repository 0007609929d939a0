/*
 * Builds the console from web.xml read as plain text. The first param-value under /WEB-INF becomes
 * the root context location. Each listener-class is instantiated and initialised in document
 * order, and the second such param-value configures a dispatcher context whose parent is the root
 * context. mvc() must run first, since root() and session() both use the servlet context it
 * creates; session() also notifies the listeners it kept.
 */
package com.fensalor.aasadmin.monitor.web;

import com.fensalor.standin.StandIn;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.springframework.web.filter.CharacterEncodingFilter;

/**
 * The console as web.xml starts it, on the stand-in server: its context parameter and listeners in
 * order, then the dispatcher's context. Started once per test JVM.
 */
public final class WebApp {

	private static MockServletContext servletContext;
	private static MockMvc mvc;
	private static final List<Object> LISTENERS = new ArrayList<Object>();

	private WebApp() {
	}

	/**
	 * Synchronized together with the null check, so parallel first calls build everything once.
	 */
	public static synchronized MockMvc mvc() throws Exception {
		if (mvc == null) {
			StandIn.start();
			String webXml = new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/web.xml")), "UTF-8");
			// A regex, not an XML parser: the first match must be the root location and the second
			// the dispatcher's, so the order of param-value elements in web.xml matters.
			Matcher param = Pattern.compile("<param-value>(/WEB-INF/[^<]*)</param-value>").matcher(webXml);
			servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
			// With no match, group(1) throws IllegalStateException and startup stops here.
			param.find();
			servletContext.addInitParameter("contextConfigLocation", param.group(1));
			Matcher listener = Pattern.compile("<listener-class>([^<]*)</listener-class>").matcher(webXml);
			while (listener.find()) {
				Object l = Class.forName(listener.group(1)).getDeclaredConstructor().newInstance();
				((ServletContextListener) l).contextInitialized(new ServletContextEvent(servletContext));
				LISTENERS.add(l);
			}
			XmlWebApplicationContext dispatcher = new XmlWebApplicationContext();
			// root() needs a listener initialised above to have stored the root context in the
			// servlet context; getRequiredWebApplicationContext throws IllegalStateException
			// otherwise.
			dispatcher.setParent(root());
			dispatcher.setServletContext(servletContext);
			param.find();
			dispatcher.setConfigLocation(param.group(1));
			dispatcher.refresh();
			mvc = MockMvcBuilders.webAppContextSetup(dispatcher).addFilter(new CharacterEncodingFilter("UTF-8", true))
					.build();
		}
		return mvc;
	}

	public static WebApplicationContext root() {
		return WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
	}

	/**
	 * A session whose end is told to the session listeners, as the container does.
	 */
	public static MockHttpSession session() {
		return new MockHttpSession(servletContext) {
			@Override
			public void invalidate() {
				for (Object l : LISTENERS) {
					if (l instanceof HttpSessionListener) {
						((HttpSessionListener) l).sessionDestroyed(new HttpSessionEvent(this));
					}
				}
				super.invalidate();
			}
		};
	}
}
