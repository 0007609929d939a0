/*
 * Tests the class-loader viewer. AASAdvanceServerServiceImpl switches it on and off through
 * updateClassLoaderViewer. While it is on, VMMonitorServiceImpl returns the loader tree and finds
 * classes by name; while it is off, findAllClassLoader throws MBeanNotFoundException. Both tests
 * leave the viewer off, which the first assertion of viewerSwitchedOnAndOff needs.
 */
package com.fensalor.aasadmin.core.server.aasengine.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.jvm.jmx.exception.MBeanNotFoundException;
import com.fensalor.aasadmin.core.jvm.impl.VMMonitorServiceImpl;
import com.fensalor.aasadmin.core.jvm.model.ClassesItem;
import com.fensalor.aasadmin.core.jvm.model.ClassloaderItem;
import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.aasadmin.core.server.config.model.ClassLoaderViewerConfig;
import com.fensalor.standin.StandIn;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * 类加载器查看: the viewer switched on and off through AdvanceServerService, and the loader tree and
 * class lookup of VMMonitorService while it is on.
 */
class ClassLoaderViewerTest {

	private static final AASAdvanceServerServiceImpl ADVANCE = new AASAdvanceServerServiceImpl();

	private static final VMMonitorServiceImpl VM = new VMMonitorServiceImpl();

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		ADVANCE.setJmxFactory(new AASJmxFactory());
		// The monitor's setter is named setFacory, and the monitor gets its own AASJmxFactory
		// instance.
		VM.setFacory(new AASJmxFactory());
	}

	/**
	 * A new config with only the enabled flag set is enough to switch the viewer.
	 */
	private static void switchViewer(boolean on) {
		ClassLoaderViewerConfig config = new ClassLoaderViewerConfig();
		config.setClassLoaderViewerEnabled(on);
		ADVANCE.updateClassLoaderViewer(config);
	}

	@Test
	void viewerSwitchedOnAndOff() {
		assertEquals("unRegistered", ADVANCE.getClassLoaderViewerService().getStateString());
		// With the viewer off the monitor throws rather than returning an empty list.
		assertThrows(MBeanNotFoundException.class, VM::findAllClassLoader);
		switchViewer(true);
		ClassLoaderViewerConfig on = ADVANCE.getClassLoaderViewerService();
		assertTrue(on.isClassLoaderViewerEnabled());
		assertEquals("Running", on.getStateString());
		switchViewer(false);
		assertFalse(ADVANCE.getClassLoaderViewerService().isClassLoaderViewerEnabled());
		assertThrows(MBeanNotFoundException.class, VM::findAllClassLoader);
	}

	@Test
	void loaderTreeAndClassLookup() {
		switchViewer(true);
		try {
			List<ClassloaderItem> roots = VM.findAllClassLoader();
			// The root of the tree carries the identity hash "0".
			assertEquals("0", roots.get(0).getIdentifyHashCode());
			// The tree identifies each loader by the decimal string of System.identityHashCode, so
			// the test builds the same string for the loader that loaded StandIn.
			String app = String.valueOf(System.identityHashCode(StandIn.class.getClassLoader()));
			assertTrue(contains(roots.get(0), app));
			// The result is an Object array: element 0 holds the matching classes and element 1
			// holds the loader chain, so each element is cast.
			Object[] found = VM.findClassLoaderByName(StandIn.class.getName());
			@SuppressWarnings("unchecked")
			List<ClassesItem> classes = (List<ClassesItem>) found[0];
			assertEquals(1, classes.size());
			assertEquals(app, classes.get(0).getClassloaderIdentifyHashCode());
			// The path ends with the class file path built from the package name, with slashes in
			// place of dots.
			assertTrue(classes.get(0).getPath().endsWith("com/fensalor/standin/StandIn.class"));
			@SuppressWarnings("unchecked")
			List<ClassloaderItem> chain = (List<ClassloaderItem>) found[1];
			assertTrue(contains(chain.get(0), app));
			// An unknown class name gives an empty class list, not an exception.
			assertTrue(((List<?>) VM.findClassLoaderByName("no.such.Clazz")[0]).isEmpty());
		} finally {
			// The finally block switches the viewer off even when an assertion fails, so the other
			// test still starts with it off.
			switchViewer(false);
		}
	}

	/**
	 * Searches the tree depth-first for a loader with the given identity hash; a null children
	 * list counts as empty.
	 */
	private static boolean contains(ClassloaderItem item, String hash) {
		if (item.getIdentifyHashCode().equals(hash)) {
			return true;
		}
		for (ClassloaderItem child : item.getChildren() == null ? List.<ClassloaderItem>of() : item.getChildren()) {
			if (contains(child, hash)) {
				return true;
			}
		}
		return false;
	}
}
