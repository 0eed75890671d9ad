package com.sap.cds.ddl.ui.templates;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.templates.DocumentTemplateContext;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Template context of a CDS source: a document region plus the editor that shows it, which may be
 * null when no editor is involved.
 */
public class CdsTemplateContext extends DocumentTemplateContext {

	private final ITextEditor textEditor;

	public CdsTemplateContext(TemplateContextType type, IDocument document, int offset, int length, ITextEditor textEditor) {
		super(type, document, offset, length);
		this.textEditor = textEditor;
	}

	public ITextEditor getTextEditor() {
		return textEditor;
	}
}
