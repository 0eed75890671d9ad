/*
 * Base class for template variable resolvers that need the workspace file open in the editor.
 * resolve(TemplateContext) requires a CdsTemplateContext with a text editor whose input is a
 * FileEditorInput, then passes that file to the subclass's two-argument resolve. Any other context
 * or input gives null. An exception is logged and also gives null.
 */
package com.sap.cds.ddl.ui.templates;

import com.sap.cds.ddl.ui.internal.Activator;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateVariableResolver;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.part.FileEditorInput;

public abstract class CdsTemplateVariableResolver extends TemplateVariableResolver {

	/**
	 * Default creator.
	 */
	public CdsTemplateVariableResolver() {
		// do nothing
	}

	/**
	 * Creator with predefined type and description
	 * 
	 * @param type
	 *        the type of the resolved variable
	 * @param description
	 *        the UI description of the resolved variable
	 */
	public CdsTemplateVariableResolver(String type, String description) {
		super(type, description);
	}

	/**
	 * Called only with a context that has an editor and with the file from its editor input.
	 */
	protected abstract String resolve(CdsTemplateContext cdsTemplateContext, IFile file);

	@Override
	protected String resolve(TemplateContext context) {

		try {
			if (!(context instanceof CdsTemplateContext)) {
				return null;
			}
			CdsTemplateContext cdsTemplateContext = (CdsTemplateContext) context;
			if (cdsTemplateContext.getTextEditor() == null)
				return null;
			IEditorInput editorInput = cdsTemplateContext.getTextEditor().getEditorInput();
			if (!(editorInput instanceof FileEditorInput)) {
				return null;
			}
			IFile editorInputFile = ((FileEditorInput) editorInput).getFile();
			return resolve(cdsTemplateContext, editorInputFile);

		} catch (Exception e) {
			Activator.log(e);
		}
		return null;
	}
}
