/*
 * Checks the handler generator. The first run writes one handler class per service into the
 * configured package, annotated with the service name and holding an on-method per action. A
 * second run leaves an edited handler untouched and reports a warning.
 */
package com.sap.cds.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.generator.util.FileSystem;
import com.sap.cds.reflect.impl.reader.issuecollector.IssueType;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Cds4jOperationGeneratorTest {

	private static final String CSN = """
			{ "definitions": {
			  "CatalogService": { "kind": "service" },
			  "CatalogService.submitOrder": { "kind": "action", "params": { "book": { "type": "cds.Integer" } } }
			} }
			""";

	@TempDir
	Path dir;

	@Test
	void writesOneHandlerPerServiceAndKeepsExistingOnes() throws Exception {
		ConfigurationImpl cfg = new ConfigurationImpl();
		cfg.setHandlerPackageName("com.example.handlers");
		Cds4jOperationGenerator generator = new Cds4jOperationGenerator(cfg);
		// The same generator instance runs twice on the same model and directory.
		Result first = generator.generate(() -> CSN.getBytes(StandardCharsets.UTF_8), new FileSystem(dir, true, false));
		assertEquals(Result.Status.SUCCESS, first.getStatus());
		Path handler = dir.resolve("java/com/example/handlers/CatalogServiceHandler.java");
		String code = Files.readString(handler);
		assertTrue(code.contains("@ServiceName(\"CatalogService\")"), code);
		assertTrue(code.contains("event = \"submitOrder\""), code);
		assertTrue(code.contains("public void onSubmitOrder(EventContext context)"), code);

		// Replacing the content shows whether the second run overwrites the file; the text must
		// survive and the result must carry a warning issue.
		Files.writeString(handler, "// edited");
		Result second = generator.generate(() -> CSN.getBytes(StandardCharsets.UTF_8), new FileSystem(dir, true, false));
		assertEquals("// edited", Files.readString(handler));
		assertTrue(second.getIssues().stream().anyMatch(i -> i.getType() == IssueType.WARNING));
	}
}
