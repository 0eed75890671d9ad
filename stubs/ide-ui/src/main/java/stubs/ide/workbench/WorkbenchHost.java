// Stand-in for the Eclipse launcher and its application (what the IDE's executable and
// org.eclipse.equinox.launcher start): runs the real OSGi framework with every bundle on the class
// path (Apache Felix Atomos), then the real Eclipse workbench in this JVM.
package stubs.ide.workbench;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.felix.atomos.Atomos;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

/**
 * Starts the workbench and runs the given code in its UI thread while it is up; when the code
 * returns, the workbench closes, the display is disposed and the OSGi framework stops, so the
 * workbench runs once per JVM. The jars that Maven Central serves without OSGi headers (batik-css,
 * the SAC API, jxpath's optional servlet imports) get the headers that Eclipse's own build gives
 * them.
 */
public final class WorkbenchHost {

	private static Framework framework;

	private static Path area;

	private WorkbenchHost() {
	}

	/** Runs {@code code} in the UI thread of a running workbench; what it throws is thrown here. */
	public static void run(Display display, Runnable code) {
		startFramework();
		Throwable[] failure = new Throwable[1];
		PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
			@Override
			public String getInitialWindowPerspectiveId() {
				return null;
			}

			@Override
			public void postStartup() {
				display.asyncExec(() -> {
					try {
						code.run();
					} catch (Throwable e) {
						failure[0] = e;
					} finally {
						PlatformUI.getWorkbench().close();
					}
				});
			}
		});
		display.dispose();
		stopFramework();
		if (failure[0] instanceof RuntimeException) {
			throw (RuntimeException) failure[0];
		} else if (failure[0] instanceof Error) {
			throw (Error) failure[0];
		} else if (failure[0] != null) {
			throw new IllegalStateException(failure[0]);
		}
	}

	private static synchronized void startFramework() {
		if (framework != null) {
			return;
		}
		try {
			area = Files.createTempDirectory("workbench");
			Map<String, String> config = new HashMap<>();
			config.put("org.osgi.framework.storage", area.resolve("configuration").toString());
			config.put("org.osgi.framework.storage.clean", "onFirstInit");
			config.put("osgi.instance.area", area.resolve("workspace").toUri().toString());
			config.put("osgi.user.area", area.resolve("user").toUri().toString());
			framework = Atomos.newAtomos(WorkbenchHost::headers).newFramework(config);
			framework.start();
		} catch (Exception e) {
			throw new IllegalStateException("OSGi framework did not start", e);
		}
		framework.getBundleContext().registerService(IApplicationContext.class, new ApplicationContext(), null);
	}

	private static void stopFramework() {
		try {
			framework.stop();
			framework.waitForStop(10000);
			try (Stream<Path> files = Files.walk(area)) {
				files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
			}
		} catch (Exception e) {
			// what is left lies in the temporary directory
		}
	}

	private static Optional<Map<String, String>> headers(String location, Map<String, String> given) {
		Map<String, String> headers = new HashMap<>(given);
		if (location.contains("batik-css")) {
			bundle(headers, location, "org.apache.batik.css", "1.17.0");
		} else if (location.contains("xml-apis-ext")) {
			bundle(headers, location, "org.w3c.css.sac", "1.3.0");
		} else if (location.contains("commons-jxpath")) {
			headers.put("Import-Package", headers.get("Import-Package").replaceAll(
					"(javax\\.servlet[a-z.]*|org\\.jdom[a-z.]*|org\\.apache\\.commons\\.beanutils)", "$1;resolution:=optional"));
		} else {
			return Optional.empty();
		}
		return Optional.of(headers);
	}

	private static void bundle(Map<String, String> headers, String location, String name, String version) {
		TreeSet<String> packages = new TreeSet<>();
		try (ZipFile jar = new ZipFile(location.substring(location.indexOf('/')))) {
			jar.stream().map(ZipEntry::getName).filter(entry -> entry.endsWith(".class"))
					.forEach(entry -> packages.add(entry.substring(0, entry.lastIndexOf('/')).replace('/', '.')
							+ ";version=\"" + version + "\""));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		headers.put("Bundle-ManifestVersion", "2");
		headers.put("Bundle-SymbolicName", name);
		headers.put("Bundle-Version", version);
		headers.put("Export-Package", String.join(",", packages));
		headers.put("DynamicImport-Package", "*");
	}

	/** What the launcher hands to the application it starts: no arguments, no branding. */
	private static final class ApplicationContext implements IApplicationContext {
		@Override
		public Map<String, Object> getArguments() {
			return Map.of(APPLICATION_ARGS, new String[0]);
		}

		@Override
		public void applicationRunning() {
		}

		@Override
		public String getBrandingApplication() {
			return null;
		}

		@Override
		public String getBrandingName() {
			return null;
		}

		@Override
		public String getBrandingDescription() {
			return null;
		}

		@Override
		public String getBrandingId() {
			return null;
		}

		@Override
		public String getBrandingProperty(String key) {
			return null;
		}

		@Override
		public Bundle getBrandingBundle() {
			return null;
		}

		@Override
		public void setResult(Object result, IApplication application) {
		}
	}
}
