/*
 * Watches a directory tree with the JDK WatchService and calls back once a burst of matching
 * changes has settled. start registers every non-excluded directory under the root and then starts
 * a daemon thread that takes watch keys, registers newly created directories and notes a change
 * when an included path is touched. When no key arrives within QUIET_MILLIS after a change, the
 * callback receives true. stop closes the service, which ends the thread; join waits for the
 * thread and then calls stop. Patterns are globs matched against paths relative to the root.
 */
package com.sap.cds.maven.plugin.util;

import static java.nio.file.StandardWatchEventKinds.ENTRY_CREATE;
import static java.nio.file.StandardWatchEventKinds.ENTRY_DELETE;
import static java.nio.file.StandardWatchEventKinds.ENTRY_MODIFY;
import static java.nio.file.StandardWatchEventKinds.OVERFLOW;

import com.sap.cds.maven.plugin.CdsMojoLogger;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Watches a directory tree and calls back with {@code true} once a file matching the includes (and
 * none of the excludes) was created, changed or deleted. Events arriving close together are
 * reported once.
 */
public class DirectoryWatcher {

	/**
	 * For example, three saves 100 ms apart give one callback about 300 ms after the last save.
	 */
	private static final long QUIET_MILLIS = 300;

	private final Path root;
	private final Consumer<Boolean> callback;
	private final CdsMojoLogger logger;
	private final List<String> includePatterns;
	private final List<PathMatcher> includes;
	private final List<PathMatcher> excludes;
	private WatchService watchService;
	private Thread thread;

	public DirectoryWatcher(Path root, Consumer<Boolean> callback, CdsMojoLogger logger, List<String> includes,
			List<String> excludes) {
		// An absolute, normalized root lets relativize work on event paths, which are resolved
		// from directories registered below it.
		this.root = root.toAbsolutePath().normalize();
		this.callback = callback;
		this.logger = logger;
		// The raw patterns are kept only for the start message.
		this.includePatterns = includes;
		this.includes = matchers(includes);
		this.excludes = matchers(excludes);
	}

	private static List<PathMatcher> matchers(List<String> patterns) {
		return patterns.stream().flatMap(p -> p.startsWith("**/") ? java.util.stream.Stream.of(p, p.substring(3))
				: java.util.stream.Stream.of(p)).map(p -> FileSystems.getDefault().getPathMatcher("glob:" + p)).toList();
	}

	private boolean isExcluded(Path path) {
		// E.g. root /p and path /p/db/a.cds give db/a.cds, which the globs are tested against.
		Path rel = root.relativize(path);
		return excludes.stream().anyMatch(m -> m.matches(rel));
	}

	private boolean isIncluded(Path path) {
		Path rel = root.relativize(path);
		// Excludes take precedence over includes.
		return !isExcluded(path) && includes.stream().anyMatch(m -> m.matches(rel));
	}

	public void start() throws IOException {
		// The service must exist before directories register with it, and the thread starts only
		// after all existing directories are registered.
		watchService = FileSystems.getDefault().newWatchService();
		register(root);
		thread = new Thread(this::run, "cds-watch");
		// As a daemon thread it does not keep the JVM running.
		thread.setDaemon(true);
		thread.start();
		logger.logInfo("Watching %s for changes of %s", root, includePatterns);
	}

	/** Blocks until the watcher stops; an interrupt of the caller stops the watcher too. */
	public void join() throws InterruptedException {
		// If the waiting thread is interrupted, the finally block still closes the service, which
		// ends the watcher thread.
		try {
			thread.join();
		} finally {
			stop();
		}
	}

	public void stop() {
		try {
			if (watchService != null) {
				watchService.close();
			}
		} catch (IOException e) {
			logger.logDebug(e);
		}
	}

	private void register(Path dir) throws IOException {
		Files.walkFileTree(dir, new SimpleFileVisitor<>() {
			@Override
			public FileVisitResult preVisitDirectory(Path d, BasicFileAttributes attrs) throws IOException {
				// The root is never skipped; excluded subtrees are not registered, so no events
				// arrive from inside them.
				if (!d.equals(root) && isExcluded(d)) {
					return FileVisitResult.SKIP_SUBTREE;
				}
				d.register(watchService, ENTRY_CREATE, ENTRY_MODIFY, ENTRY_DELETE);
				return FileVisitResult.CONTINUE;
			}
		});
	}

	private void run() {
		try {
			boolean changed = false;
			while (true) {
				// take blocks until the first event; after a change poll waits at most
				// QUIET_MILLIS, and each new key starts that wait over.
				WatchKey key = changed ? watchService.poll(QUIET_MILLIS, TimeUnit.MILLISECONDS) : watchService.take();
				// Only poll returns null, so a null key means the quiet period has passed with
				// changes pending.
				if (key == null) {
					// quiet period after changes is over
					changed = false;
					callback.accept(true);
					continue;
				}
				Path dir = (Path) key.watchable();
				for (WatchEvent<?> event : key.pollEvents()) {
					// Events were lost, so an overflow counts as a change without checking any
					// path.
					if (event.kind() == OVERFLOW) {
						changed = true;
						continue;
					}
					Path path = dir.resolve((Path) event.context());
					// New directories are registered with their subtrees so files added in them
					// later are seen; one deleted before the walk raises NoSuchFileException,
					// which is only logged.
					if (event.kind() == ENTRY_CREATE && Files.isDirectory(path) && !isExcluded(path)) {
						try {
							register(path);
						} catch (NoSuchFileException e) {
							// directory already removed again
							logger.logDebug(e);
						}
					}
					// A newly created directory also counts as a change if it matches the includes
					// itself.
					if (isIncluded(path)) {
						logger.logDebug("Detected %s of %s", event.kind().name(), path);
						changed = true;
					}
				}
				// Without reset the key queues no further events for this directory.
				key.reset();
			}
		} catch (InterruptedException | ClosedWatchServiceException e) {
			// stopped
		} catch (IOException e) {
			// Any other I/O error is logged and ends the watcher thread.
			logger.logError(e);
		}
	}
}
