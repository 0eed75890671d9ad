package com.sap.cds.maven.plugin.util;

import com.sap.cds.maven.plugin.CdsMojoLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.model.Resource;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProject;
import org.apache.maven.settings.Server;
import org.apache.maven.settings.building.SettingsProblem;
import org.apache.maven.settings.crypto.DefaultSettingsDecryptionRequest;
import org.apache.maven.settings.crypto.SettingsDecrypter;
import org.apache.maven.settings.crypto.SettingsDecryptionResult;
import org.codehaus.plexus.util.xml.Xpp3Dom;

/** Static helpers of the goals. */
public final class Utils {

	private Utils() {
	}

	/** The existing resource directories of the project. */
	public static Stream<File> getResourceDirs(MavenProject project) {
		return existingDirs(project.getBuild().getResources());
	}

	/** The existing test resource directories of the project. */
	public static Stream<File> getTestResourceDirs(MavenProject project) {
		return existingDirs(project.getBuild().getTestResources());
	}

	private static Stream<File> existingDirs(List<Resource> resources) {
		return resources.stream().map(Resource::getDirectory).filter(Objects::nonNull).map(File::new)
				.filter(File::isDirectory);
	}

	/** Creates the parent directories of a file, or the directory itself. */
	public static void prepareDestination(File destination, boolean isDirectory) throws IOException {
		Files.createDirectories(isDirectory ? destination.toPath() : destination.toPath().toAbsolutePath().getParent());
	}

	/** The first file below the directories whose name matches the wildcard, or null. */
	public static File findFile(String wildcard, List<File> dirs) throws IOException {
		return find(dirs, p -> Files.isRegularFile(p) && FilenameUtils.wildcardMatch(p.getFileName().toString(), wildcard));
	}

	/** The first directory below the directories whose name matches the wildcard, or null. */
	public static File findDirectory(String wildcard, List<File> dirs) throws IOException {
		return find(dirs, p -> Files.isDirectory(p) && FilenameUtils.wildcardMatch(p.getFileName().toString(), wildcard));
	}

	private static File find(List<File> dirs, Predicate<Path> predicate) throws IOException {
		for (File dir : dirs) {
			if (dir.isDirectory()) {
				try (Stream<Path> paths = Files.walk(dir.toPath())) {
					Optional<Path> found = paths.filter(p -> !p.equals(dir.toPath())).filter(predicate).sorted().findFirst();
					if (found.isPresent()) {
						return found.get().toFile();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Parses the output of {@code cds version}: lines "key: value" or table rows "| key | value |".
	 */
	public static Map<String, String> parseCdsdkVersionOutput(String output) {
		Map<String, String> result = new LinkedHashMap<>();
		if (output == null) {
			return result;
		}
		for (String line : output.split("\\R")) {
			String key;
			String value;
			String trimmed = line.trim();
			if (trimmed.startsWith("|")) {
				String[] cells = trimmed.split("\\|");
				if (cells.length < 3) {
					continue;
				}
				key = cells[1].trim();
				value = cells[2].trim();
			} else {
				int idx = trimmed.indexOf(": ");
				if (idx <= 0) {
					continue;
				}
				key = trimmed.substring(0, idx).trim();
				value = trimmed.substring(idx + 2).trim();
			}
			if (!key.isEmpty() && !value.isEmpty() && !key.chars().allMatch(c -> c == '-')) {
				result.put(key, value);
			}
		}
		return result;
	}

	/** {@code event-handlers} becomes {@code EVENT_HANDLERS}. */
	public static String normalizeFeatureKey(String feature) {
		return feature.trim().replace('-', '_').toUpperCase(Locale.ROOT);
	}

	public static <T> void setIfNotNull(Consumer<T> setter, T value) {
		if (value != null) {
			setter.accept(value);
		}
	}

	public static Boolean asBooleanValue(Xpp3Dom dom) {
		return dom.getValue() != null ? Boolean.valueOf(dom.getValue().trim()) : null;
	}

	/** The values of the children, or the comma-separated value of the element itself. */
	public static List<String> asListOfString(Xpp3Dom dom) {
		if (dom.getChildCount() > 0) {
			return Arrays.stream(dom.getChildren()).map(Xpp3Dom::getValue).filter(Objects::nonNull).map(String::trim).toList();
		}
		if (dom.getValue() == null || dom.getValue().isBlank()) {
			return List.of();
		}
		return Arrays.stream(dom.getValue().split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList();
	}

	public static String[] array(String... values) {
		return values;
	}

	public static String[] splitByWhitespaces(String text) {
		String trimmed = text == null ? "" : text.trim();
		return trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
	}

	/** Reads a value from nested maps by a dotted path, e.g. {@code spring.devtools.restart.trigger-file}. */
	@SuppressWarnings("rawtypes")
	public static Optional<String> readDeepFromMap(Map map, String dottedPath) {
		if (map == null) {
			return Optional.empty();
		}
		// a key may itself contain dots, so the longest matching prefix is tried first
		String[] segments = dottedPath.split("\\.");
		for (int i = segments.length; i > 0; i--) {
			String key = String.join(".", Arrays.copyOfRange(segments, 0, i));
			if (map.containsKey(key)) {
				Object value = map.get(key);
				if (i == segments.length) {
					return value != null ? Optional.of(value.toString()) : Optional.empty();
				}
				if (value instanceof Map child) {
					Optional<String> found = readDeepFromMap(child,
							String.join(".", Arrays.copyOfRange(segments, i, segments.length)));
					if (found.isPresent()) {
						return found;
					}
				}
			}
		}
		return Optional.empty();
	}

	/** The server with the given id from the Maven settings, with decrypted password. */
	public static Server decryptServer(String id, MavenSession session, SettingsDecrypter decrypter, CdsMojoLogger logger)
			throws MojoExecutionException {
		Server server = session.getSettings().getServer(id);
		if (server == null) {
			throw new MojoExecutionException("Server %s not found in Maven settings.".formatted(id));
		}
		SettingsDecryptionResult result = decrypter.decrypt(new DefaultSettingsDecryptionRequest(server));
		for (SettingsProblem problem : result.getProblems()) {
			logger.logWarn("%s", problem.getMessage());
		}
		return result.getServer();
	}

	/**
	 * Runs the action while holding an exclusive lock on the file, so two builds don't unpack into
	 * the same directory at once. Waits at most the timeout for the lock.
	 */
	public static void runIfLockable(File lockFile, Runnable action, int timeoutSeconds) throws IOException {
		prepareDestination(lockFile, false);
		long deadline = System.currentTimeMillis() + timeoutSeconds * 1000L;
		try (RandomAccessFile raf = new RandomAccessFile(lockFile, "rw"); FileChannel channel = raf.getChannel()) {
			while (true) {
				FileLock lock = null;
				try {
					lock = channel.tryLock();
				} catch (OverlappingFileLockException e) {
					// held by this JVM
				}
				if (lock != null) {
					try {
						action.run();
						return;
					} finally {
						lock.release();
					}
				}
				if (System.currentTimeMillis() > deadline) {
					throw new IOException("Timeout while waiting for lock " + lockFile);
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new IOException("Interrupted while waiting for lock " + lockFile, e);
				}
			}
		}
	}

	public static void setExecutionFlag(File file) throws IOException {
		if (file.exists() && !file.canExecute() && !file.setExecutable(true)) {
			throw new IOException("Failed to set execution flag on " + file);
		}
	}
}
