/*
 * Runs the whole generator on inline CSN and checks the Java sources it writes into a temporary
 * directory by searching the file text for expected declarations. The first test also compiles
 * every generated file with the system Java compiler. The others cover a named arrayed type, enum
 * constants, fluent accessors, aspects, excludes with a base package, and input that is not JSON.
 */
package com.sap.cds.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.cds.generator.util.FileSystem;
import com.sap.cds.generator.util.GeneratorMode;
import com.sap.cds.reflect.impl.reader.issuecollector.IssueType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Cds4jCodegenTest {

	/**
	 * One model with a string enum and an integer enum, a structured type, an aspect, two entities
	 * linked by a to-many and a managed to-one association, an ignored element, an anonymous
	 * structure and an event, so that one run passes through most of the writer's branches.
	 */
	static final String CSN = """
			{ "definitions": {
			  "my.bookshop.Genre": { "kind": "type", "type": "cds.String",
			    "enum": { "Fiction": { "val": "fiction" }, "Poetry": {} } },
			  "my.bookshop.Level": { "kind": "type", "type": "cds.Integer", "enum": { "low": { "val": 1 } } },
			  "my.bookshop.Price": { "kind": "type", "elements": {
			    "amount": { "type": "cds.Decimal", "precision": 9, "scale": 2 }, "currency": { "type": "cds.String" } } },
			  "my.bookshop.Managed": { "kind": "aspect", "elements": { "modifiedBy": { "type": "cds.String" } } },
			  "my.bookshop.Authors": { "kind": "entity", "elements": {
			    "ID": { "key": true, "type": "cds.Integer" }, "name": { "type": "cds.String" },
			    "books": { "type": "cds.Association", "target": "my.bookshop.Books", "cardinality": { "max": "*" },
			      "on": [ { "ref": [ "books", "author" ] }, "=", { "ref": [ "$self" ] } ] } } },
			  "my.bookshop.Books": { "kind": "entity", "elements": {
			    "ID": { "key": true, "type": "cds.Integer" },
			    "title": { "type": "cds.String" },
			    "createdAt": { "type": "cds.Timestamp" },
			    "secret": { "type": "cds.String", "@cds.java.ignore": true },
			    "genre": { "type": "my.bookshop.Genre" },
			    "price": { "type": "my.bookshop.Price" },
			    "dimensions": { "elements": { "height": { "type": "cds.Integer" } } },
			    "author": { "type": "cds.Association", "target": "my.bookshop.Authors", "keys": [ { "ref": [ "ID" ] } ] } } },
			  "my.bookshop.BookOrdered": { "kind": "event", "elements": {
			    "book": { "type": "cds.Integer" }, "quantity": { "type": "cds.Integer" } } }
			} }
			""";

	@TempDir
	Path dir;

	private Result generate(ConfigurationImpl cfg, String csn) {
		return new Cds4jCodegen(cfg).generate(() -> csn.getBytes(StandardCharsets.UTF_8), new FileSystem(dir, true));
	}

	/**
	 * Paths follow the default layout java/cds/gen/<namespace as folders>/<name>.java.
	 */
	private String read(String type) throws IOException {
		return Files.readString(dir.resolve("java/cds/gen/my/bookshop/" + type + ".java"));
	}

	@Test
	void generatesInterfacesThatCompile() throws IOException {
		Result result = generate(new ConfigurationImpl(), CSN);
		assertEquals(Result.Status.SUCCESS, result.getStatus());

		String books = read("Books");
		assertTrue(books.contains("@CdsName(\"my.bookshop.Books\")"), books);
		assertTrue(books.contains("public interface Books extends CdsData"), books);
		assertTrue(books.contains("String CREATED_AT = \"createdAt\";"), books);
		assertTrue(books.contains("Instant getCreatedAt();"), books);
		// The single key ID gives a create overload with one parameter.
		assertTrue(books.contains("static Books create(Integer id)"), books);
		assertTrue(books.contains("Books_ ref();"), books);
		// The anonymous structure dimensions becomes an interface nested in Books.
		assertTrue(books.contains("interface Dimensions extends CdsData"), books);
		// Without strict setters, the association getter returns the target's data interface while
		// the setter takes a plain map.
		assertTrue(books.contains("Authors getAuthor();"), books);
		assertTrue(books.contains("void setAuthor(Map<String, ?> author);"), books);
		// The element annotated with @cds.java.ignore leaves no trace, not even in a constant or
		// accessor name.
		assertFalse(books.contains("Secret"), books);
		assertTrue(read("Authors").contains("List<Books> getBooks();"));
		assertTrue(read("Books_").contains("ElementRef<String> title();"));
		assertTrue(read("BookOrdered").contains("Integer getQuantity();"));
		assertTrue(read("Price").contains("BigDecimal getAmount();"));

		List<Path> sources;
		try (Stream<Path> files = Files.walk(dir.resolve("java"))) {
			sources = files.filter(p -> p.toString().endsWith(".java")).toList();
		}
		// The system compiler is null on a runtime without a JDK. Sources compile against the test
		// classpath so the referenced runtime types resolve, and the diagnostics become the
		// failure message.
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
		try (StandardJavaFileManager files = compiler.getStandardFileManager(diagnostics, null, null)) {
			boolean compiled = compiler.getTask(null, files, diagnostics,
					List.of("-d", dir.resolve("classes").toString(), "-cp", System.getProperty("java.class.path")), null,
					files.getJavaFileObjectsFromPaths(sources)).call();
			assertTrue(compiled, diagnostics.getDiagnostics().toString());
		}
	}

	@Test
	void namedArrayedTypeWithLongerNameOfTheEntityKeepsItsItemInterface() throws IOException {
		generate(new ConfigurationImpl(), """
				{ "definitions": {
				  "my.bookshop.Books": { "kind": "entity", "elements": {
				    "ID": { "key": true, "type": "cds.Integer" }, "notes": { "type": "my.bookshop.BooksNotes" } } },
				  "my.bookshop.BooksNotes": { "kind": "type", "items": { "elements": { "text": { "type": "cds.String" } } } }
				} }
				""");
		String books = read("Books");
		assertTrue(books.contains("List<BooksNotes.Item> getNotes();"), books);
		assertFalse(books.contains("interface Notes"), books);
	}

	@Test
	void enumTypesBecomeConstantClasses() throws IOException {
		generate(new ConfigurationImpl(), CSN);
		String genre = read("Genre");
		assertTrue(genre.contains("public final class Genre"), genre);
		assertTrue(genre.contains("private Genre()"), genre);
		assertTrue(genre.contains("public static final String FICTION = \"fiction\";"), genre);
		// an enumeral without a value stands for its name
		assertTrue(genre.contains("public static final String POETRY = \"Poetry\";"), genre);
		// An integer enum gets Integer constants with the value unquoted.
		assertTrue(read("Level").contains("public static final Integer LOW = 1;"));
	}

	@Test
	void fluentStyleReturnsTheObjectFromSetters() throws IOException {
		ConfigurationImpl cfg = new ConfigurationImpl();
		// FLUENT names accessors after the element and makes setters return the object. With
		// strict setters, the association setter takes Authors instead of a map.
		cfg.setMethodStyle(MethodStyle.FLUENT);
		cfg.setStrictSetters(true);
		generate(cfg, CSN);
		String books = read("Books");
		assertTrue(books.contains("Books title(String title);"), books);
		assertTrue(books.contains("String title();"), books);
		assertTrue(books.contains("Books author(Authors author);"), books);
	}

	@Test
	void aspectsGetInterfacesOnlyIfConfigured() throws IOException {
		// Both runs write into the same directory. After the default run no Managed.java exists,
		// and only the second, configured run adds it.
		generate(new ConfigurationImpl(), CSN);
		assertFalse(Files.exists(dir.resolve("java/cds/gen/my/bookshop/Managed.java")));
		ConfigurationImpl cfg = new ConfigurationImpl();
		cfg.setInterfacesForAspects(true);
		generate(cfg, CSN);
		assertTrue(read("Managed").contains("String getModifiedBy();"));
	}

	@Test
	void excludedDefinitionsAreNotGenerated() {
		ConfigurationImpl cfg = new ConfigurationImpl();
		// The exclude pattern drops Authors, and the base package replaces cds.gen in the output
		// path while generation still succeeds.
		cfg.setExcludes(List.of("my.bookshop.Auth*"));
		cfg.setBasePackage("com.example.gen");
		assertEquals(Result.Status.SUCCESS, generate(cfg, CSN).getStatus());
		assertTrue(Files.exists(dir.resolve("java/com/example/gen/my/bookshop/Books.java")));
		assertFalse(Files.exists(dir.resolve("java/com/example/gen/my/bookshop/Authors.java")));
	}

	@Test
	void unreadableModelFailsWithCriticalIssue() {
		ConfigurationImpl cfg = new ConfigurationImpl();
		// Even in tolerant mode, input that is not JSON fails, and the result carries a critical
		// issue.
		cfg.setGeneratorMode(GeneratorMode.TOLERANT);
		Result result = generate(cfg, "{ not json");
		assertEquals(Result.Status.FAILURE, result.getStatus());
		assertTrue(result.getIssues().stream().anyMatch(i -> i.getType() == IssueType.CRITICAL));
	}
}
