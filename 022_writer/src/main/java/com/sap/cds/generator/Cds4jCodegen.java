/*
 * Turns model JSON into Java sources. The model is read with its issues collected, and the run
 * ends with FAILURE if reading gave no model or an issue counts as failing; otherwise every file
 * the model writer yields goes to the file system. readModel and failed are static and
 * package-private, so the handler generator runs the same read and check.
 */
package com.sap.cds.generator;

import com.palantir.javapoet.JavaFile;
import com.sap.cds.generator.util.FileSystem;
import com.sap.cds.generator.util.GeneratorMode;
import com.sap.cds.generator.util.ParserMode;
import com.sap.cds.generator.writer.ModelWriter;
import com.sap.cds.reflect.CdsModel;
import com.sap.cds.reflect.impl.CdsModelReader;
import com.sap.cds.reflect.impl.reader.issuecollector.IssueCollectorFactory;
import com.sap.cds.reflect.impl.reader.issuecollector.IssueType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Generates Java interfaces for the definitions of a model (CSN). */
public class Cds4jCodegen {

	/** Supplies the model's JSON text. */
	@FunctionalInterface
	public interface CsnSupplier {
		byte[] get() throws IOException;
	}

	private final Configuration cfg;

	public Cds4jCodegen(Configuration cfg) {
		this.cfg = cfg;
	}

	public Result generate(CsnSupplier csn, FileSystem fileSystem) {
		List<Result.Issue> issues = new ArrayList<>();
		CdsModel model = readModel(cfg, csn, issues);
		if (model == null || failed(cfg, issues)) {
			return new Result(Result.Status.FAILURE, issues);
		}
		try {
			for (JavaFile file : new ModelWriter(cfg, model).write()) {
				fileSystem.write(file);
			}
		} catch (IOException | RuntimeException e) {
			// The run ends at the first file that fails to generate or write; files written before
			// it stay on disk.
			issues.add(new Result.Issue(IssueType.CRITICAL, "", "Code generation failed: " + e));
			return new Result(Result.Status.FAILURE, issues);
		}
		return new Result(Result.Status.SUCCESS, issues);
	}

	/** Reads the model; the reader's issues and a failure to read are added to the issues. */
	static CdsModel readModel(Configuration cfg, CsnSupplier csn, List<Result.Issue> issues) {
		// The reader's issues sit in a shared collector, so it is cleared before reading and again
		// after copying, which keeps issues of other runs out of this list.
		IssueCollectorFactory.clearIssues();
		CdsModel model = null;
		try {
			CdsModelReader.Config config = new CdsModelReader.Config.Builder().setReadDocs(cfg.getDocs()).build();
			model = CdsModelReader.read(config, new ByteArrayInputStream(csn.get()), false);
		} catch (IOException | RuntimeException e) {
			// A failed read leaves the model null; the CRITICAL issue and the null model each make
			// the caller fail.
			issues.add(new Result.Issue(IssueType.CRITICAL, "", "Failed to read the model: " + e.getMessage()));
		}
		IssueCollectorFactory.getIssues()
				.forEach(i -> issues.add(new Result.Issue(i.getType(), i.getPath(), i.getMessage())));
		IssueCollectorFactory.clearIssues();
		return model;
	}

	/** CRITICAL issues always fail; ERROR issues fail in strict parser or generator mode. */
	static boolean failed(Configuration cfg, List<Result.Issue> issues) {
		// With a TOLERANT parser but a STRICT generator, which are the defaults of
		// ConfigurationImpl, ERROR issues still fail; issues of any other non-CRITICAL type never
		// do.
		boolean strict = cfg.getParserMode() == ParserMode.STRICT || cfg.getGeneratorMode() == GeneratorMode.STRICT;
		return issues.stream().anyMatch(i -> i.getType() == IssueType.CRITICAL || (strict && i.getType() == IssueType.ERROR));
	}
}
