/*
 * Turns the text of an editor document into a parsed compilation unit tree. The parser and its
 * resolver are made on first use from the parser factory for the project. Each reload parses the
 * whole current document text with that resolver and the repository access. A new tree is added to
 * the first resource of the editing domain's resource set.
 */
package com.sap.cds.ddl.diagram.ui.internal.model;

import com.sap.cds.ddl.logger.CdsLogging;
import com.sap.cds.ddl.parser.IDdlParser;
import com.sap.cds.ddl.parser.IDdlParserFactoryBackendVersion;
import com.sap.cds.ddl.parser.ISemanticCodeCompletionRepositoryAccess;
import com.sap.cds.ddl.parser.InvalidRndVersionException;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.rnd.rndrt.IPadFileResolver;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.text.IDocument;

public class DdlModelLoader {

	protected boolean ignoreNextReload = false;

	protected IDocument document;
	protected final IProject project;
	protected IDdlParser parser = null;
	protected IPadFileResolver resolver = null;
	protected final TransactionalEditingDomain editingDomain;
	protected final IDdlParserFactoryBackendVersion parserFactory;

	private final ISemanticCodeCompletionRepositoryAccess access;

	public DdlModelLoader(TransactionalEditingDomain editingDomain, IDocument doc, IProject proj,
			ISemanticCodeCompletionRepositoryAccess access, IDdlParserFactoryBackendVersion parserFactory) {
		document = doc;
		project = proj;
		this.editingDomain = editingDomain;
		this.access = access;
		this.parserFactory = parserFactory;
	}

	protected IProject getProject() {
		return project;
	}

	/**
	 * Both parser and resolver are built once and then reused. On InvalidRndVersionException the
	 * error is logged and null returned, and parser stays null, so the next call tries again.
	 */
	public IDdlParser getOrCreateParser() {
		if (parser == null) {
			try {
				IProject p = getProject();
				this.parser = parserFactory.getOrCreateParser(p);
				resolver = parserFactory.createResolver(p);

			} catch (InvalidRndVersionException e) {
				CdsLogging.getLogger().error(getClass(), e);
				return null;
			}
		}
		return parser;
	}

	public ICompilationUnit reloadModel() {
		// The return value is not needed, because the parser field is checked right after.
		getOrCreateParser();
		if (parser == null)
			return null;

		// The whole current text is read on every call, so each reload parses the full document.
		String source = document.get();

		ICompilationUnit compilationUnit = parser.parseAndGetAst(resolver, access, source);

		if (compilationUnit == null) {
			return null;
		}
		
		// A tree that is not yet in a resource is put into the first one. The resource set must
		// hold at least one resource, otherwise get(0) throws IndexOutOfBoundsException.
		if (compilationUnit.eResource() == null) {
			Resource res = editingDomain.getResourceSet().getResources().get(0);
			res.getContents().add(compilationUnit);
		}

		return compilationUnit;
	}
	
	public ISemanticCodeCompletionRepositoryAccess getAccess() {
		return this.access;
	}

}
