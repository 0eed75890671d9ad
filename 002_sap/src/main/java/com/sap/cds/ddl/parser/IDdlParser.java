/*
 * Declares what one DDL grammar version offers on top of synchronous colouring: keyword-only and
 * typed completion at a cursor, parsing to an ICompilationUnit with or without a visitor and
 * repository access, and reading annotation definitions. Annotation definitions parsed by
 * parseAnnotationDefinition are passed to setSupportedAnnotations. After that, typed completion
 * can propose annotation names, as the tests do in that order. Overloads that take
 * ISemanticCodeCompletionRepositoryAccess let completion draw data source and column names from a
 * repository.
 */
package com.sap.cds.ddl.parser;

import java.util.List;

import com.sap.cds.ddl.internal.codecompletion.AbstractDdlCodeCompletionProposal;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.rnd.rndrt.IPadFileResolver;
import com.sap.rnd.syntaxcoloring.synchronous.internal.ISynchronousColoringParser;
import com.sap.rnd.syntaxcoloring.synchronous.internal.ISynchronousColoringParserExtension;

/**
 * The DDL parser of one grammar version: scanning and parsing for colouring, code completion, and
 * parsing to an AST. Lines and columns are 1-based.
 */
public interface IDdlParser extends ISynchronousColoringParser, ISynchronousColoringParserExtension {

	/** The kind of a completion proposal. */
	enum DdlCompletionType {
		KEYWORD, ANNOTATION, DATASOURCE, COLUMN
	}

	/** One completion proposal: the text to propose and its kind. */
	static class DdlCompletion {
		/**
		 * All fields are public and not final, so any holder of a proposal can change it after
		 * construction.
		 */
		public String name;
		public String replacement;
		public String description;
		public DdlCompletionType type;
		public boolean isPathInsert;

		public DdlCompletion(String name, String replacement, String description, DdlCompletionType type,
				boolean isPathInsert) {
			this.name = name;
			this.replacement = replacement;
			this.description = description;
			this.type = type;
			this.isPathInsert = isPathInsert;
		}

		@Override
		public String toString() {
			// Shows only name and type, so replacement, description and isPathInsert do not appear
			// in this text.
			return name + " (" + type + ")";
		}
	}

	List<DdlCompletion> getTypedCompletions(IPadFileResolver resolver, String source, int line, int column);

	@Deprecated
	List<DdlCompletion> getTypedCompletions(IPadFileResolver resolver,
			ISemanticCodeCompletionRepositoryAccess repositoryAccess, String source, int line, int column);

	List<AbstractDdlCodeCompletionProposal> getTypedCodeCompletions(IPadFileResolver resolver, String source,
			int line, int column);

	List<AbstractDdlCodeCompletionProposal> getTypedCodeCompletions(IPadFileResolver resolver,
			ISemanticCodeCompletionRepositoryAccess repositoryAccess, String source, int line, int column);

	List<String> getCompletions(IPadFileResolver resolver, ISemanticCodeCompletionRepositoryAccess repositoryAccess,
			String source, int line, int column);

	@Deprecated
	ICompilationUnit parseAndGetAst(IPadFileResolver resolver, String source, IDdlVisitor visitor);

	ICompilationUnit parseAndGetAst(IPadFileResolver resolver, ISemanticCodeCompletionRepositoryAccess repositoryAccess,
			String source, IDdlVisitor visitor);

	ICompilationUnit parseAndGetAst(IPadFileResolver resolver, String source);

	ICompilationUnit parseAndGetAst(IPadFileResolver resolver, ISemanticCodeCompletionRepositoryAccess repositoryAccess,
			String source);

	@Deprecated
	void setRepositoryAccess(ISemanticCodeCompletionRepositoryAccess access);

	/** The major version of the grammar, e.g. "6". */
	String getVersion();

	/**
	 * The factory test expects three statements here after creating a parser from backend
	 * annotation definitions.
	 */
	void setSupportedAnnotations(ICompilationUnit annotations);

	ICompilationUnit getSupportedAnnotations();

	/** Parses annotation definitions (start rule "annotationDefintions"). */
	ICompilationUnit parseAnnotationDefinition(IPadFileResolver resolver, String source);
}
