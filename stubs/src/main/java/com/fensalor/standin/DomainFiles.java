/*
 * Stand-in for the application server: file helpers over the domain folder (properties files,
 * names inside a folder, zips of a folder).
 */
package com.fensalor.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

final class DomainFiles {

	private DomainFiles() {
	}

	/**
	 * A folder of the domain, e.g. config, logs, backup.
	 */
	static File dir(String path) {
		return new File(StandIn.home(), path);
	}

	/**
	 * The file of that name right inside dir; null for a blank name or one that would leave dir.
	 */
	static File child(File dir, String name) {
		if (name == null || name.trim().isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
			return null;
		}
		return new File(dir, name.trim());
	}

	/**
	 * The properties of a file; empty when the file does not exist.
	 */
	static Properties load(File file) throws IOException {
		Properties properties = new Properties();
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			}
		}
		return properties;
	}

	static void save(File file, Properties properties) throws IOException {
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		}
	}

	/**
	 * Names of the files in dir ending with suffix, the suffix cut off, sorted.
	 */
	static String[] names(File dir, String suffix) {
		List<String> names = new ArrayList<String>();
		String[] all = dir.list();
		for (String name : all == null ? new String[0] : all) {
			if (name.endsWith(suffix) && new File(dir, name).isFile()) {
				names.add(name.substring(0, name.length() - suffix.length()));
			}
		}
		Collections.sort(names);
		return names.toArray(new String[0]);
	}

	/**
	 * Paths (separated by /) of the files under dir, lock files left out, sorted.
	 */
	static List<String> files(File dir) throws IOException {
		if (!dir.isDirectory()) {
			return new ArrayList<String>();
		}
		Path root = dir.toPath();
		try (Stream<Path> walk = Files.walk(root)) {
			return walk.filter(Files::isRegularFile).map(p -> root.relativize(p).toString().replace(File.separatorChar, '/'))
					.filter(n -> !n.endsWith(".lck")).sorted().collect(Collectors.toList());
		}
	}

	/**
	 * Writes a zip of the files under dir.
	 */
	static void zip(File dir, OutputStream out) throws IOException {
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (String name : files(dir)) {
				zip.putNextEntry(new ZipEntry(name));
				Files.copy(new File(dir, name).toPath(), zip);
				zip.closeEntry();
			}
		}
	}

	/**
	 * Unpacks a zip into dir; an entry that would land outside dir stops it.
	 */
	static void unzip(File zipFile, File dir) throws IOException {
		Path root = dir.toPath().toAbsolutePath().normalize();
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				Path target = root.resolve(entry.getName()).normalize();
				if (!target.startsWith(root)) {
					throw new IOException("zip entry outside " + dir + ": " + entry.getName());
				}
				if (!entry.isDirectory()) {
					Files.createDirectories(target.getParent());
					Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/**
	 * Deletes everything inside dir, keeping dir itself.
	 */
	static void clear(File dir) throws IOException {
		if (!dir.isDirectory()) {
			return;
		}
		try (Stream<Path> walk = Files.walk(dir.toPath())) {
			for (Path p : walk.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
				if (!p.equals(dir.toPath())) {
					Files.delete(p);
				}
			}
		}
	}
}
