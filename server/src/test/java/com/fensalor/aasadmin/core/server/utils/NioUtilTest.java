/*
 * Checks that file-to-file and string-to-file copies both cut a longer target down to the new
 * size: 14 bytes down to 3, then down to 2.
 */
package com.fensalor.aasadmin.core.server.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NioUtilTest {

	@Test
	void copiesReplaceLongerOldContent(@TempDir Path tmp) throws Exception {
		File source = Files.writeString(tmp.resolve("a.txt"), "new").toFile();
		File target = Files.writeString(tmp.resolve("b.txt"), "old and longer").toFile();
		NioUtil.nioCopy(source, target);
		assertEquals("new", Files.readString(target.toPath()));
		// ASCII text gives the same bytes in the default charset that nioCopy(String) uses and in
		// the UTF-8 that readString reads.
		NioUtil.nioCopy("ab", target);
		assertEquals("ab", Files.readString(target.toPath()));
	}
}
