/*
 * Tests how bindings are read from secret folders. Each instance folder under the secretsPath tree
 * becomes one binding named after it, and each configured entry with its own folder adds another.
 * Each test writes files into a temporary folder and loads the environment from inline YAML, with
 * the paths filled in by formatted.
 */
package com.sap.cds.feature.k8s;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sap.cds.services.environment.CdsEnvironment;
import com.sap.cds.services.impl.CdsEnvironmentImpl;
import com.sap.cds.services.utils.CdsErrorStatuses;
import com.sap.cds.services.utils.ErrorStatusException;
import com.sap.cloud.environment.servicebinding.api.ServiceBinding;

class K8sServiceBindingProviderTest {

	@TempDir
	Path dir;

	/**
	 * Creates any missing parent folders first, so deep secret paths can be written in one call.
	 */
	private static void write(Path file, String content) throws IOException {
		Files.createDirectories(file.getParent());
		Files.writeString(file, content);
	}

	/**
	 * Loads the environment from the given YAML text instead of a file.
	 */
	private static CdsEnvironment environment(String yaml) {
		return CdsEnvironmentImpl.load(new ByteArrayInputStream(yaml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void bindingsFromTheSecretsTreeAndTheConfiguration() throws IOException {
		Path secrets = dir.resolve("secrets");
		// The trailing newline is trimmed, since clientid reads back as sb-app.
		write(secrets.resolve("xsuaa/my-uaa/clientid"), "sb-app\n");
		// Surrounding blanks are trimmed and the JSON is parsed into a nested map, with its
		// numbers as integers.
		write(secrets.resolve("xsuaa/my-uaa/uaa"), " {\"url\": \"http://127.0.0.1:1\", \"zones\": [1, 2]} ");
		// Content that doesn't parse as JSON is kept as plain text; the binding still loads.
		write(secrets.resolve("xsuaa/my-uaa/broken"), "{not json");
		// Neither this hidden file nor the nested folder below adds a credential, as the expected
		// map shows.
		write(secrets.resolve("xsuaa/my-uaa/.hidden"), "x");
		write(secrets.resolve("xsuaa/my-uaa/nested/ignored"), "x");
		write(dir.resolve("db/password"), "pw");
		CdsEnvironment environment = environment("""
				cds:
				  environment:
				    k8s:
				      secretsPath: %s
				      serviceBindings:
				        db:
				          name: my-db
				          service: postgres
				          plan: small
				          tags: [relational]
				          secretsPath: %s
				""".formatted(secrets, dir.resolve("db")));

		// Bindings from the secretsPath tree come first and the configured one second, which the
		// index lookups rely on.
		List<ServiceBinding> bindings = new K8sServiceBindingProvider(environment).get().toList();

		assertEquals(2, bindings.size());
		ServiceBinding uaa = bindings.get(0);
		assertEquals("my-uaa", uaa.getName().get());
		assertEquals("xsuaa", uaa.getServiceName().get());
		assertEquals(Map.of("clientid", "sb-app", "uaa", Map.of("url", "http://127.0.0.1:1", "zones", List.of(1, 2)),
				"broken", "{not json"), uaa.getCredentials());
		ServiceBinding db = bindings.get(1);
		assertEquals("my-db", db.getName().get());
		assertEquals("postgres", db.getServiceName().get());
		assertEquals("small", db.getServicePlan().get());
		assertEquals(List.of("relational"), db.getTags());
		// The configured binding takes its name, service, plan and tags from the YAML, and its
		// credentials only from its own folder.
		assertEquals(Map.of("password", "pw"), db.getCredentials());
	}

	@Test
	void configuredPathThatIsNoFolderFails() {
		CdsEnvironment environment = environment("""
				cds:
				  environment:
				    k8s:
				      serviceBindings:
				        db: { name: my-db, secretsPath: %s }
				""".formatted(dir.resolve("missing")));
		K8sServiceBindingProvider provider = new K8sServiceBindingProvider(environment);
		// A configured folder that doesn't exist fails only when get is called, not when the
		// provider is built.
		ErrorStatusException e = assertThrows(ErrorStatusException.class, provider::get);
		assertEquals(CdsErrorStatuses.INVALID_SECRETS_PATH, e.getErrorStatus());
	}
}
