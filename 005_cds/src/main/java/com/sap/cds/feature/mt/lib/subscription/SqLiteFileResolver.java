/*
 * Lists a directory's SQLite files keyed by tenant.
 */
package com.sap.cds.feature.mt.lib.subscription;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

/**
 * Maps tenants to the SQLite files "&lt;tenant&gt;.db" in a directory.
 */
public class SqLiteFileResolver {

	private static final String SUFFIX = ".db";

	private final Path root;

	public SqLiteFileResolver(Path root) {
		this.root = root;
	}

	public Map<String, Path> get() {
		Map<String, Path> files = new TreeMap<>();
		// A missing root, or a path that is not a directory, yields an empty map rather than an
		// error.
		if (!Files.isDirectory(root)) {
			return files;
		}
		try (Stream<Path> list = Files.list(root)) {
			// Only direct children are scanned. For example, "t1.db" maps tenant "t1" to its path,
			// while directories and other suffixes are skipped. The TreeMap keeps tenants sorted.
			list.filter(p -> Files.isRegularFile(p) && p.getFileName().toString().endsWith(SUFFIX)).forEach(p -> {
				String name = p.getFileName().toString();
				files.put(name.substring(0, name.length() - SUFFIX.length()), p);
			});
		} catch (IOException e) {
			// Listing errors surface as unchecked exceptions.
			throw new UncheckedIOException(e);
		}
		return files;
	}
}
