/*
 * Round-trips a folder through ZipUtils, then checks that an archive entry pointing outside the
 * target folder is rejected.
 */
package com.fensalor.aasadmin.core.server.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipUtilsTest {

	@Test
	void zipsFolderAndUnzipsItAgain(@TempDir Path tmp) throws Exception {
		// The tree holds non-ASCII text, a 70000-byte file of zero bytes and an empty folder, and
		// the unzipped copy must keep each of them.
		Path config = Files.createDirectories(tmp.resolve("config/sub"));
		Files.writeString(config.resolve("a.xml"), "<a>配置</a>");
		Files.write(config.getParent().resolve("b.properties"), new byte[70000]);
		Files.createDirectories(tmp.resolve("config/empty"));
		// The snap folder does not exist yet, so zip must create the archive's parent folder
		// itself.
		File zip = tmp.resolve("snap/config.zip").toFile();

		ZipUtils.zip(tmp.resolve("config").toFile(), zip);
		ZipUtils.unzip(zip, tmp.resolve("out").toFile());

		// Paths under out start with config, so the archive must keep the name of the top folder.
		assertEquals("<a>配置</a>", Files.readString(tmp.resolve("out/config/sub/a.xml")));
		assertEquals(70000, Files.size(tmp.resolve("out/config/b.properties")));
		assertTrue(Files.isDirectory(tmp.resolve("out/config/empty")));
		// For this archive, uncompress must produce the same tree that unzip does.
		ZipUtils.uncompress(zip, tmp.resolve("detected").toFile());
		assertEquals("<a>配置</a>", Files.readString(tmp.resolve("detected/config/sub/a.xml")));
	}

	@Test
	void entryLeavingTheTargetIsRefused(@TempDir Path tmp) throws Exception {
		File zip = tmp.resolve("evil.zip").toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("../outside.txt"));
			out.write(1);
		}
		// The test expects a RuntimeException whose cause's message names the entry, and no file
		// written next to the target folder.
		RuntimeException e = assertThrows(RuntimeException.class, () -> ZipUtils.unzip(zip, tmp.resolve("out").toFile()));
		assertTrue(e.getCause().getMessage().contains("Illegal entry: ../outside.txt"));
		assertTrue(Files.notExists(tmp.resolve("outside.txt")));
	}
}
