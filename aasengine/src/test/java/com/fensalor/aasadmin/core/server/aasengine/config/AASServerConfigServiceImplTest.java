/*
 * Tests AASServerConfigServiceImpl on VM options, JVM heap and GC settings, and configuration
 * backups, all through one static service wired after StandIn starts. Keys get a nanoTime suffix
 * so that reruns do not meet options saved by earlier runs.
 */
package com.fensalor.aasadmin.core.server.aasengine.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.aasadmin.core.server.aasengine.config.model.AASServerParam;
import com.fensalor.aasadmin.core.server.aasengine.internal.AASJmxFactory;
import com.fensalor.aasadmin.core.server.config.model.ServerJVMConfig;
import com.fensalor.aasadmin.core.server.config.model.SystemBackupConfig;
import com.fensalor.standin.StandIn;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AASServerConfigServiceImplTest {

	private static final AASServerConfigServiceImpl SERVICE = new AASServerConfigServiceImpl();

	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		SERVICE.setJmxFactory(new AASJmxFactory());
	}

	/**
	 * Builds a param with only key and value set; description and type stay null for the service
	 * to fill in.
	 */
	private static AASServerParam param(String key, String value) {
		AASServerParam param = new AASServerParam();
		param.setKey(key);
		param.setValue(value);
		return param;
	}

	@Test
	void vmOptionCreateListUpdateDelete() {
		String key = "test.option." + System.nanoTime();
		// Key and value are padded with spaces, yet the next reads use the bare key and expect
		// "one", so create trims both key and value.
		assertTrue(SERVICE.createServerParam(param(" " + key + " ", " one ")));
		assertEquals("one", SERVICE.getServerParam(key).getValue());
		// An option created without a type is read back with type "other".
		assertEquals("other", ((AASServerParam) SERVICE.getServerParam(key)).getType());
		assertTrue(SERVICE.updateServerParam(param(key, "two")));
		assertEquals("two", SERVICE.getServerParam(key).getValue());
		assertTrue(SERVICE.deleteServerParam(key));
		assertNull(SERVICE.getServerParam(key));
		// Deleting a key that is already gone returns false instead of throwing.
		assertFalse(SERVICE.deleteServerParam(key));
	}

	@Test
	void jvmHeapAndGcOptionsReadAndUpdate() {
		ServerJVMConfig config = new ServerJVMConfig();
		config.setJvmMs("256m");
		config.setJvmMx("1024m");
		config.setJvmMaxPermSize("128m");
		config.setGCMethod(ServerJVMConfig.PGC);
		config.setJVMDetails("-Xmn256m");
		SERVICE.updateServerJVMConfig(config);
		ServerJVMConfig read = SERVICE.getServerJVMConfig();
		assertEquals("256m", read.getJvmMs());
		assertEquals("1024m", read.getJvmMx());
		assertEquals("128m", read.getJvmMaxPermSize());
		assertEquals(ServerJVMConfig.PGC, read.getGCMethod());
		// The details are read back with a leading space: "-Xmn256m" comes back as " -Xmn256m".
		assertEquals(" -Xmn256m", read.getJVMDetails());
		// blank sizes leave the saved ones alone
		config.setJvmMs("");
		config.setGCMethod(ServerJVMConfig.CMS);
		// Null details together with a new GC method still update the GC method, which is read
		// back as CMS.
		config.setJVMDetails(null);
		SERVICE.updateServerJVMConfig(config);
		assertEquals("256m", SERVICE.getServerJVMConfig().getJvmMs());
		assertEquals(ServerJVMConfig.CMS, SERVICE.getServerJVMConfig().getGCMethod());
		// the GC flag after another option: cut out where it stands
		config.setGCMethod(null);
		// The GC method is null and the flag sits inside the details. Worked example: "-Xmn256m
		// -XX:+UseParallelGC" reads back as GC method PGC with details "-Xmn256m ", and the space
		// that stood before the flag remains.
		config.setJVMDetails("-Xmn256m -XX:+UseParallelGC");
		SERVICE.updateServerJVMConfig(config);
		read = SERVICE.getServerJVMConfig();
		assertEquals(ServerJVMConfig.PGC, read.getGCMethod());
		assertEquals("-Xmn256m ", read.getJVMDetails());
	}

	@Test
	void configBackupListRestoreDelete() throws Exception {
		String key = "test.backup." + System.nanoTime();
		SERVICE.createServerParam(param(key, "before"));
		// An empty string is accepted as the backup argument.
		assertTrue(SERVICE.backupServerConfig(""));
		// The 2 ms pause keeps the two backups' filenames apart, which the ordering check below
		// needs.
		Thread.sleep(2);
		assertTrue(SERVICE.backupServerConfig(""));
		List<SystemBackupConfig> backups = SERVICE.listServerConfigBackup();
		// The list comes newest first: the first filename compares greater than the second.
		assertTrue(backups.get(0).getFilename().compareTo(backups.get(1).getFilename()) > 0);
		String newest = backups.get(0).getFilename();

		SERVICE.updateServerParam(param(key, "after"));
		// Restoring the newest backup brings back "before", the value the option held when that
		// backup was taken.
		assertTrue(SERVICE.restoreServerConfig(newest));
		assertEquals("before", SERVICE.getServerParam(key).getValue());

		assertTrue(SERVICE.deleteServerConfig(newest));
		assertTrue(SERVICE.listServerConfigBackup().stream().noneMatch(b -> b.getFilename().equals(newest)));
		assertFalse(SERVICE.deleteServerConfig(newest));
		assertFalse(SERVICE.restoreServerConfig(newest));
		// A name that climbs out with ".." is refused with false, the same as a missing backup.
		assertFalse(SERVICE.restoreServerConfig("../config/vm-options.properties"));
		// Deletes the older backup too, so backups do not pile up across runs.
		assertTrue(SERVICE.deleteServerConfig(backups.get(1).getFilename()));
		SERVICE.deleteServerParam(key);
	}
}
