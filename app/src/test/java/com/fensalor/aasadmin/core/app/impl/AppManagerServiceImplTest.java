/*
 * Drives deployment and configuration through ApplifeCycleServiceImpl and AppManagerServiceImpl,
 * both wired to the shared Apps.SERVER, and checks what is served over HTTP with Apps.get. Each
 * test builds its own war with Apps.war under its own name and undeploys it at the end, so the
 * tests don't depend on their order. Covered are upload and server-path deploys, listing and
 * undeploying, reading and rewriting the deploy config, adding and removing library jars and AARs,
 * stop, start and restart, and the exceptions for a missing archive, a blank name and an
 * application that isn't deployed.
 */
package com.fensalor.aasadmin.core.app.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.app.AppNotExistException;
import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanInvokeException;
import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanNotFoundException;
import com.fensalor.aasadmin.core.server.aasengine.app.model.AASAppDeployModel;
import com.fensalor.aasadmin.core.server.app.model.AppConfigModel;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AppManagerServiceImplTest {

	private static final AppManagerServiceImpl MANAGER = new AppManagerServiceImpl();

	private static final ApplifeCycleServiceImpl LIFECYCLE = new ApplifeCycleServiceImpl();

	@BeforeAll
	static void start() throws Exception {
		// Apps.start() gives SERVER its JMX factory before both services are handed that same
		// SERVER.
		Apps.start();
		MANAGER.setAppServerService(Apps.SERVER);
		LIFECYCLE.setAppServerService(Apps.SERVER);
	}

	@Test
	void deployListUndeploy() throws Exception {
		// Deploys by upload; the model's archivePath points at the war Apps.war just wrote under
		// target.
		assertTrue(LIFECYCLE.deployAppInClient(Apps.war("shop")));
		AppConfigModel app = MANAGER.getApplication("shop");
		assertEquals("Running", app.getState());
		assertEquals("shop", app.getContextRoot());
		// The deploy path must name an existing file, so the deployed archive is kept on disk.
		assertTrue(MANAGER.listApplications().stream().anyMatch(a -> "shop".equals(a.getAppName())
				&& "WAR".equals(a.getJ2eeType()) && new File(a.getDeployPath()).isFile()));
		// Apps.get returns the HTTP status as text when no cookie is wanted, so "200" means the
		// JSP was served.
		assertEquals("200", Apps.get("/shop/index.jsp", null, false));

		assertTrue(LIFECYCLE.undeploy("shop"));
		assertTrue(MANAGER.listApplications().stream().noneMatch(a -> "shop".equals(a.getAppName())));
		// After undeploy the page is gone and the server answers 404.
		assertEquals("404", Apps.get("/shop/index.jsp", null, false));
		// An application that isn't deployed has no deploy config, so the read gives null rather
		// than throwing.
		assertNull(MANAGER.getAppDeployConfig("shop"));

		// a context root reading as the error marker: the name comes from the object name
		AASAppDeployModel odd = Apps.war("odd");
		odd.setBaseContext("/Get_Attribute_Error");
		assertTrue(LIFECYCLE.deployAppInServer(odd));
		assertTrue(MANAGER.listApplications().stream().anyMatch(a -> "odd".equals(a.getAppName())));
		LIFECYCLE.undeploy("odd");
	}

	@Test
	void deployConfigReadAndChange() throws Exception {
		AASAppDeployModel model = Apps.war("cfg");
		model.setBaseContext("/store");
		model.setLoadon(3);
		model.setGlobalSession(true);
		assertTrue(LIFECYCLE.deployAppInServer(model));
		// The manager returns the AAS model for this server, so the cast gives access to its
		// fields.
		AASAppDeployModel config = (AASAppDeployModel) MANAGER.getAppDeployConfig("cfg");
		assertEquals("/store", config.getBaseContext());
		assertEquals(3, config.getLoadon());
		assertTrue(config.getGlobalSession());
		// The config read back carries no archive path, and the update below is sent with it still
		// null.
		assertNull(config.getArchivePath());
		assertEquals("200", Apps.get("/store/index.jsp", null, false));

		// the config read back, changed and written: the application moves, keeping its archive
		config.setBaseContext("/market");
		config.setLoadon(5);
		MANAGER.updateAppDeployConfig(config);
		assertEquals(5, ((AASAppDeployModel) MANAGER.getAppDeployConfig("cfg")).getLoadon());
		assertEquals("200", Apps.get("/market/index.jsp", null, false));
		// The old root answers 404, so the update moved the application rather than adding a
		// second context.
		assertEquals("404", Apps.get("/store/index.jsp", null, false));
		LIFECYCLE.undeploy("cfg");
	}

	@Test
	void libsAndAars() throws Exception {
		LIFECYCLE.deployAppInServer(Apps.war("libs"));
		File lib = new File("target/libs-a.jar");
		File aar = new File("target/libs-b.aar");
		// The files need only exist: an add with a path that doesn't exist returns false.
		Files.write(lib.toPath(), new byte[] { 1 });
		Files.write(aar.toPath(), new byte[] { 2 });
		// With no libraries the config is an empty string, not null.
		assertEquals("", MANAGER.getAppLibsConfig("libs"));
		assertTrue(MANAGER.addAppLibsConfig("libs", lib.getPath()));
		// The relative path given is stored as an absolute one.
		assertEquals(lib.getAbsolutePath(), MANAGER.getAppLibsConfig("libs"));
		assertFalse(MANAGER.addAppLibsConfig("libs", "target/none.jar"));
		// Removal is by file name, not path; the second call finds nothing and returns false.
		assertTrue(MANAGER.delAppLibsConfig("libs", "libs-a.jar"));
		assertFalse(MANAGER.delAppLibsConfig("libs", "libs-a.jar"));
		assertEquals("", MANAGER.getAppLibsConfig("libs"));

		assertTrue(MANAGER.addAppAARConfig("libs", aar.getPath()));
		assertFalse(MANAGER.addAppAARConfig("libs", "target/none.aar"));
		// AARs are listed by file name only.
		assertArrayEquals(new String[] { "libs-b.aar" }, MANAGER.getAppAARsConfig("libs"));
		assertTrue(MANAGER.delAppAARsConfig("libs", new String[] { "libs-b.aar" }));
		// With no AARs left the result is an empty array, not null.
		assertArrayEquals(new String[0], MANAGER.getAppAARsConfig("libs"));
		LIFECYCLE.undeploy("libs");
	}

	@Test
	void stopStartRestart() throws Exception {
		LIFECYCLE.deployAppInServer(Apps.war("life"));
		assertTrue(LIFECYCLE.stop("life"));
		assertEquals("Stopped", MANAGER.getApplication("life").getState());
		// While stopped the application stays deployed but its pages answer 404.
		assertEquals("404", Apps.get("/life/index.jsp", null, false));
		assertTrue(LIFECYCLE.start("life"));
		assertEquals("Running", MANAGER.getApplication("life").getState());
		assertEquals("200", Apps.get("/life/index.jsp", null, false));
		assertTrue(LIFECYCLE.restart("life"));
		assertEquals("200", Apps.get("/life/index.jsp", null, false));
		LIFECYCLE.undeploy("life");
	}

	@Test
	void errors() {
		// a missing archive (server path or upload), a blank name, an application not deployed
		AASAppDeployModel model = new AASAppDeployModel();
		model.setAppName("none");
		model.setArchivePath("target/none.war");
		// target/none.war is never written, and both deploy routes report the missing archive as
		// MBeanInvokeException.
		assertThrows(MBeanInvokeException.class, () -> LIFECYCLE.deployAppInServer(model));
		assertThrows(MBeanInvokeException.class, () -> LIFECYCLE.deployAppInClient(model));
		assertThrows(IllegalArgumentException.class, () -> LIFECYCLE.stop(" "));
		// An update for an application that isn't deployed gives AppNotExistException, while start
		// and the AAR read give MBeanNotFoundException.
		assertThrows(AppNotExistException.class, () -> MANAGER.updateAppDeployConfig(model));
		assertThrows(MBeanNotFoundException.class, () -> LIFECYCLE.start("none"));
		assertThrows(MBeanNotFoundException.class, () -> MANAGER.getAppAARsConfig("none"));
	}
}
