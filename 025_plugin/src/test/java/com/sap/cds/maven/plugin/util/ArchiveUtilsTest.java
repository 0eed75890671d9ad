/*
 * Builds small tar.gz archives in a temporary directory that is new for each test, and checks
 * ArchiveUtils.extract. Regular files keep their mode, and hard and symbolic links are recreated.
 * Entries or link targets that resolve outside the destination fail with an IOException naming
 * path traversal and leave no link behind.
 */
package com.sap.cds.maven.plugin.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArchiveUtilsTest {

	@TempDir
	Path dir;

	@Test
	void extractsFilesHardLinksAndSymlinks() throws IOException {
		File archive = tarGz(tar -> {
			file(tar, "node/bin/node", "binary", 0755);
			TarArchiveEntry hard = new TarArchiveEntry("node/bin/node2", TarArchiveEntry.LF_LINK);
			// A hard link names its target relative to the archive root.
			hard.setLinkName("node/bin/node");
			tar.putArchiveEntry(hard);
			tar.closeArchiveEntry();
			TarArchiveEntry sym = new TarArchiveEntry("node/bin/npm", TarArchiveEntry.LF_SYMLINK);
			// A symlink target is relative to the link's own directory, so this one points to
			// node/bin/node.
			sym.setLinkName("node");
			tar.putArchiveEntry(sym);
			tar.closeArchiveEntry();
		});
		File out = dir.resolve("out").toFile();
		ArchiveUtils.extract(archive, out);

		assertTrue(new File(out, "node/bin/node").canExecute());
		// The hard link must read back the content of the file it targets.
		assertEquals("binary", Files.readString(out.toPath().resolve("node/bin/node2")));
		assertTrue(Files.isSymbolicLink(out.toPath().resolve("node/bin/npm")));
	}

	@Test
	void rejectsEntriesOutsideTheDestination() throws IOException {
		File archive = tarGz(tar -> file(tar, "../evil.txt", "x", 0644));
		IOException e = assertThrows(IOException.class, () -> ArchiveUtils.extract(archive, dir.resolve("out").toFile()));
		assertTrue(e.getMessage().contains("Path traversal"), e.getMessage());
	}

	@Test
	void rejectsLinksToFilesOutsideTheDestination() throws IOException {
		Files.writeString(dir.resolve("secret.txt"), "secret");
		for (byte type : new byte[] { TarArchiveEntry.LF_LINK, TarArchiveEntry.LF_SYMLINK }) {
			File archive = tarGz(tar -> {
				TarArchiveEntry link = new TarArchiveEntry("node/bin/node", type);
				// Both targets reach dir/secret.txt: the hard link climbs once from the
				// destination root, and the symlink climbs three times from node/bin.
				link.setLinkName(type == TarArchiveEntry.LF_LINK ? "../secret.txt" : "../../../secret.txt");
				tar.putArchiveEntry(link);
				tar.closeArchiveEntry();
			});
			// A separate destination for each type keeps the first case's result out of the second
			// check.
			Path out = dir.resolve("out" + type);
			IOException e = assertThrows(IOException.class, () -> ArchiveUtils.extract(archive, out.toFile()));
			assertTrue(e.getMessage().contains("Path traversal"), e.getMessage());
			// NOFOLLOW_LINKS detects the link itself, even when its target is missing or lies
			// outside the destination.
			assertFalse(Files.exists(out.resolve("node/bin/node"), LinkOption.NOFOLLOW_LINKS));
		}
	}

	interface Content {
		/**
		 * Unlike Consumer, this functional type lets the lambda throw IOException.
		 */
		void write(TarArchiveOutputStream tar) throws IOException;
	}

	private File tarGz(Content content) throws IOException {
		// Every call overwrites the same a.tar.gz.
		File archive = dir.resolve("a.tar.gz").toFile();
		try (OutputStream out = Files.newOutputStream(archive.toPath());
				TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(out))) {
			// The archive is complete only once try-with-resources closes the tar and gzip
			// streams, before the file is returned.
			content.write(tar);
		}
		return archive;
	}

	private static void file(TarArchiveOutputStream tar, String name, String text, int mode) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		TarArchiveEntry entry = new TarArchiveEntry(name, true);
		entry.setSize(bytes.length);
		entry.setMode(mode);
		tar.putArchiveEntry(entry);
		tar.write(bytes);
		tar.closeArchiveEntry();
	}
}
