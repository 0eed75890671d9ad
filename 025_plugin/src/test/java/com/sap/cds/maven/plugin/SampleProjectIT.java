/*
 * Runs the plugin's goals through separate mvn processes on fresh copies of a project. setUp
 * writes a settings file once, copySample makes each test's copy under WORK, and mvn or ok start a
 * goal there and return its exit code with the merged output. Tests run in the declared order and
 * share WORK, settings and REPO. The Node.js test serves a generated archive from a loopback HTTP
 * server, and the watch test reads the output of a long-running process on a second thread.
 */
package com.sap.cds.maven.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.maven.plugin.util.Platform;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Runs the goals of the plugin in real Maven on a copy of examples/maven-plugin. The plugin and its
 * dependencies come from target/it-repo (filled by maven-invoker-plugin:install), everything else
 * from the user's local repository or Maven Central.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SampleProjectIT {

	/**
	 * Passed as maven.repo.local to every run, so all tests resolve and install artifacts in this
	 * one repository.
	 */
	private static final Path REPO = Path.of(System.getProperty("it.repo", "target/it-repo")).toAbsolutePath();
	private static final Path WORK = Path.of(System.getProperty("it.work", "target/it")).toAbsolutePath();
	private static Path settings;

	record Run(int exitCode, String output) {
	}

	@BeforeAll
	static void setUp() throws IOException {
		// Removes whatever an earlier run left, so every test starts from freshly copied projects.
		FileUtils.deleteDirectory(WORK.toFile());
		Files.createDirectories(WORK);
		Path userRepo = Path.of(System.getProperty("it.userRepo", System.getProperty("user.home") + "/.m2/repository"));
		settings = WORK.resolve("settings.xml");
		// The always-active profile adds the user's local repository, as a file URI, both as an
		// artifact and as a plugin repository, so anything not already in REPO can be resolved
		// from it; %1$s fills both url elements.
		Files.writeString(settings, """
				<settings>
				  <profiles><profile><id>it</id>
				    <repositories><repository><id>user-repo</id><url>%1$s</url></repository></repositories>
				    <pluginRepositories><pluginRepository><id>user-repo</id><url>%1$s</url></pluginRepository></pluginRepositories>
				  </profile></profiles>
				  <activeProfiles><activeProfile>it</activeProfile></activeProfiles>
				</settings>
				""".formatted(userRepo.toUri()));
	}

	/** A fresh copy of the sample, its cds tool dependency pointing at the stand-in. */
	private static Path copySample(String name) throws IOException {
		Path sample = Path.of(System.getProperty("it.sample", "../examples/maven-plugin")).toAbsolutePath().normalize();
		Path copy = WORK.resolve(name);
		// The filter tests simple names at every depth, so any file or directory named
		// node_modules, target, gen or package-lock.json is skipped, not only the top-level ones.
		FileUtils.copyDirectory(sample.toFile(), copy.toFile(),
				f -> !List.of("node_modules", "target", "gen", "package-lock.json").contains(f.getName()));
		Path cli = Path.of(System.getProperty("it.cdsCli", "../stubs/cds-cli")).toAbsolutePath().normalize();
		Path packageJson = copy.resolve("package.json");
		// A relative file: path would be resolved from the copy's directory, so it is replaced by
		// the absolute path of the CLI directory.
		Files.writeString(packageJson, Files.readString(packageJson).replace("file:../../stubs/cds-cli", "file:" + cli));
		return copy;
	}

	private static Process start(Path dir, String... args) throws IOException {
		List<String> cmd = new ArrayList<>(List.of("mvn", "-B", "-s", settings.toString(), "-Dmaven.repo.local=" + REPO));
		cmd.addAll(List.of(args));
		// Merging stderr into stdout lets callers read one stream that carries both.
		return new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
	}

	private static Run mvn(Path dir, String... args) throws Exception {
		Process process = start(dir, args);
		// Reading to the end of the stream blocks until the process closes its output, so the
		// ten-minute wait below only starts after that.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(process.waitFor(10, TimeUnit.MINUTES));
		return new Run(process.exitValue(), output);
	}

	private static Run ok(Path dir, String... args) throws Exception {
		Run run = mvn(dir, args);
		assertEquals(0, run.exitCode(), run.output());
		return run;
	}

	@Test
	@Order(1)
	void buildGeneratesAndCompilesInterfacesThenCleanRemovesThem() throws Exception {
		Path sample = copySample("build");
		Run run = ok(sample, "compile");
		assertTrue(run.output().contains("cds build --for java"), run.output());
		assertTrue(Files.isExecutable(sample.resolve("node_modules/.bin/cds")));
		Path gen = sample.resolve("src/gen/java/cds/gen/my/bookshop");
		// Each generated type must exist both as source under src/gen and as a compiled class, so
		// the sources were generated and compiled in the same build.
		for (String type : List.of("Books", "Books_", "Authors", "Authors_", "Price", "Genre", "BookOrdered")) {
			assertTrue(Files.exists(gen.resolve(type + ".java")), type);
			assertTrue(Files.exists(sample.resolve("target/classes/cds/gen/my/bookshop/" + type + ".class")), type);
		}
		assertTrue(Files.readString(gen.resolve("Genre.java")).contains("String FICTION = \"fiction\""));

		Run version = ok(sample, "cds:version");
		assertTrue(version.output().contains("@sap/cds-dk: 8.9.0"), version.output());
		assertTrue(version.output().contains("Maven: "), version.output());

		// cds goal from the command line: the commands come from the POM's execution
		Files.delete(sample.resolve("src/main/resources/edmx/csn.json"));
		// Deleting csn.json first proves that cds:cds itself recreates it.
		ok(sample, "cds:cds");
		assertTrue(Files.exists(sample.resolve("src/main/resources/edmx/csn.json")));

		// handler classes for the actions of the services, into the application package
		ok(sample, "cds:generate", "-Dcds.generate.feature=event-handlers");
		String handler = Files.readString(sample.resolve("src/main/java/com/example/handlers/CatalogServiceHandler.java"));
		assertTrue(handler.contains("public void onSubmitOrder(EventContext context)"), handler);
		ok(sample, "compile");
		assertTrue(Files.exists(sample.resolve("target/classes/com/example/handlers/CatalogServiceHandler.class")));

		ok(sample, "cds:clean");
		assertFalse(Files.exists(sample.resolve("src/gen")));
		assertFalse(Files.exists(sample.resolve("src/main/resources/edmx/csn.json")));
	}

	@Test
	@Order(2)
	void resolveCopiesCdsFilesOfDependencies() throws Exception {
		Path sample = copySample("resolve");
		Path jar = WORK.resolve("reuse-model.jar");
		// The jar holds one model under cds/ and one under other/; resolve may copy only the
		// first.
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
			out.putNextEntry(new JarEntry("cds/reuse/index.cds"));
			out.write("entity Reuse { key ID : Integer; }".getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new JarEntry("other/skipped.cds"));
			out.closeEntry();
		}
		ok(sample, "install:install-file", "-Dfile=" + jar, "-DgroupId=com.example", "-DartifactId=reuse-model",
				"-Dversion=1.0.0", "-Dpackaging=jar");
		ok(sample, "-Preuse", "cds:resolve");
		assertTrue(Files.readString(sample.resolve("target/cds/reuse/index.cds")).contains("entity Reuse"));
		assertFalse(Files.exists(sample.resolve("target/other")));
	}

	@Test
	@Order(3)
	void installNodeDownloadsAndNpmAndCdsdkUseIt() throws Exception {
		Path sample = copySample("node");
		// The Node.js on PATH supplies the version, so the requested URL and the folder name match
		// what the served archive contains.
		String version = new String(new ProcessBuilder("node", "--version").start().getInputStream().readAllBytes()).trim();
		String folder = "node-" + version + "-" + Platform.CURRENT.nodeClassifier;
		byte[] archive = nodeArchive(folder);
		// Port 0 lets the system pick a free port on the loopback address; the actual port is read
		// back for downloadUrl.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/dist/" + version + "/" + folder + ".tar.gz");
			// Any other path gets 404, and a length of -1 sends no body.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? archive.length : -1);
			if (found) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(archive);
				}
			}
			exchange.close();
		});
		server.start();
		try {
			Run run = ok(sample, "cds:install-node", "-Dcds.install-node.skip=false", "-Dcds.install-node.force=true",
					"-Dcds.install-node.nodeVersion=" + version,
					"-Dcds.install-node.downloadUrl=http://127.0.0.1:" + server.getAddress().getPort() + "/dist",
					"-Dcds.install-node.installDirectory=" + sample.resolve("target/node"));
			assertTrue(run.output().contains("Downloading http://127.0.0.1"), run.output());
			// The bin/node script from the served archive must be extracted with its 0755 mode
			// intact.
			assertTrue(Files.isExecutable(sample.resolve("target/node/" + folder + "/bin/node")));
		} finally {
			server.stop(0);
		}

		Run npm = ok(sample, "cds:npm", "-Darguments=install --no-audit --no-fund --no-package-lock");
		assertTrue(npm.output().contains("Executing npm install"), npm.output());
		Run cdsdk = ok(sample, "cds:install-cdsdk", "-Dcds.install-cdsdk.version=8.9.0");
		// After npm install, the goal must detect a local installation and skip.
		assertTrue(cdsdk.output().contains("Found locally installed @sap/cds-dk, skipping execution."), cdsdk.output());
		// mvn, not ok, because this run is expected to fail: without arguments or configured
		// commands, the npm goal exits with code 1.
		Run neither = mvn(sample, "cds:npm");
		assertEquals(1, neither.exitCode());
		assertTrue(neither.output().contains("Neither arguments nor commands are provided."), neither.output());
	}

	/** node-vX-<platform>/bin/{node,npm,npx}: scripts that run this machine's Node.js. */
	private static byte[] nodeArchive(String folder) throws Exception {
		// command -v finds the program on PATH, and toRealPath resolves symlinks so the scripts
		// call the actual file.
		Path node = Path.of(new String(new ProcessBuilder("sh", "-c", "command -v node").start().getInputStream()
				.readAllBytes()).trim()).toRealPath();
		Path npm = Path.of(new String(new ProcessBuilder("sh", "-c", "command -v npm").start().getInputStream()
				.readAllBytes()).trim()).toRealPath();
		Map<String, Path> links = new LinkedHashMap<>();
		links.put("node", node);
		links.put("npm", npm);
		// npx is expected next to npm's real file, as npx-cli.js.
		links.put("npx", npm.resolveSibling("npx-cli.js"));
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		// The tar stream is closed before toByteArray, which writes the end of the gzip data;
		// reading the bytes earlier would give a truncated archive.
		try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(bytes))) {
			for (Map.Entry<String, Path> link : links.entrySet()) {
				// Each entry is a shell script that execs the real program with all its arguments,
				// so bin/node runs the resolved node.
				byte[] script = ("#!/bin/sh\nexec " + link.getValue() + " \"$@\"\n").getBytes(StandardCharsets.UTF_8);
				TarArchiveEntry entry = new TarArchiveEntry(folder + "/bin/" + link.getKey());
				entry.setSize(script.length);
				entry.setMode(0755);
				tar.putArchiveEntry(entry);
				tar.write(script);
				tar.closeArchiveEntry();
			}
		}
		return bytes.toByteArray();
	}

	@Test
	@Order(4)
	void watchRestartsOnChangeAndStopsOnInterrupt() throws Exception {
		Path sample = copySample("watch");
		ok(sample, "compile");
		Process watch = start(sample, "cds:watch");
		// The reader thread appends while the test thread scans, so the list must tolerate
		// concurrent access.
		List<String> lines = new CopyOnWriteArrayList<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(watch.getInputStream(), StandardCharsets.UTF_8))) {
				in.lines().forEach(lines::add);
			} catch (IOException e) {
				// process ended
			}
		});
		reader.start();
		try {
			awaitLines(watch, lines, "Application started: my.bookshop.Books", 1);
			Path model = sample.resolve("db/model.json");
			// Inserts an entity Extra before the CatalogService key in db/model.json, a change
			// that watch must react to.
			Files.writeString(model, Files.readString(model).replace("\"CatalogService\": {",
					"\"my.bookshop.Extra\": { \"kind\": \"entity\", \"elements\": { \"ID\": { \"type\": \"cds.Integer\" } } },"
							+ " \"CatalogService\": {"));
			// A second start line means the application was restarted.
			awaitLines(watch, lines, "Application started: my.bookshop.Books", 2);
			assertTrue(Files.exists(sample.resolve("target/classes/cds/gen/my/bookshop/Extra.class")));
			assertTrue(lines.stream().anyMatch(l -> l.contains("Stopping application")), String.join("\n", lines));
			// The children are captured before destroy, because they can no longer be listed
			// through the process once it has ended.
			List<ProcessHandle> apps = watch.descendants().toList();
			assertFalse(apps.isEmpty());
			watch.destroy();
			assertTrue(watch.waitFor(60, TimeUnit.SECONDS));
			for (ProcessHandle app : apps) {
				// Each child must end within 30 seconds, which shows that stopping watch also
				// stops the application; get throws on timeout.
				app.onExit().get(30, TimeUnit.SECONDS);
			}
		} finally {
			watch.descendants().forEach(ProcessHandle::destroyForcibly);
			watch.destroyForcibly();
		}
	}

	/**
	 * Polls every 200 ms until at least count lines contain text. It fails, with all lines read so
	 * far, if five minutes pass or the process dies first.
	 */
	private static void awaitLines(Process process, List<String> lines, String text, int count) throws InterruptedException {
		long deadline = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5);
		while (lines.stream().filter(l -> l.contains(text)).count() < count) {
			assertTrue(System.currentTimeMillis() < deadline && process.isAlive(), String.join("\n", lines));
			Thread.sleep(200);
		}
	}

	@Test
	@Order(5)
	void addGoalsEditTheProjectOnce() throws Exception {
		Path sample = copySample("add");
		// Each inner array holds the arguments of one run and is passed as the varargs of ok.
		String[][] goals = { { "cds:addIntegrationTest" }, { "cds:addSample" }, { "cds:addTargetPlatform", "-DtargetPlatform=cf" } };
		for (String[] goal : goals) {
			ok(sample, goal);
		}
		// Taken after the first pass; a second pass must leave every file identical.
		Map<Path, String> first = snapshot(sample);
		for (String[] goal : goals) {
			ok(sample, goal);
		}
		assertEquals(first, snapshot(sample));

		String pom = first.get(Path.of("pom.xml"));
		// once in the sample's dependency management, once added
		assertEquals(2, pom.split("<artifactId>cds-starter-cloudfoundry</artifactId>", -1).length - 1, pom);
		assertTrue(pom.contains("<artifactId>spring-boot-starter-test</artifactId>"), pom);
		assertTrue(first.get(Path.of("src/main/resources/application.yaml")).contains("on-profile: cloud"));
		assertTrue(first.get(Path.of(".cdsrc.json")).contains("\"version\" : \"v4\""));
		assertTrue(first.get(Path.of("src/test/java/com/example/ApplicationIT.java")).startsWith("package com.example;"));
		assertTrue(first.containsKey(Path.of("db/tiny-sample.cds")));
		Run unknown = mvn(sample, "cds:addTargetPlatform", "-DtargetPlatform=mainframe");
		assertTrue(unknown.output().contains("Target platform mainframe not supported."), unknown.output());
	}

	/**
	 * Maps each regular file's path, relative to dir, to its text. target is skipped so build
	 * output does not count, and sorting fixes the iteration order.
	 */
	private static Map<Path, String> snapshot(Path dir) throws IOException {
		Map<Path, String> files = new LinkedHashMap<>();
		try (Stream<Path> paths = Files.walk(dir)) {
			for (Path p : paths.filter(Files::isRegularFile).filter(p -> !dir.relativize(p).startsWith("target")).sorted().toList()) {
				files.put(dir.relativize(p), Files.readString(p));
			}
		}
		return files;
	}
}
