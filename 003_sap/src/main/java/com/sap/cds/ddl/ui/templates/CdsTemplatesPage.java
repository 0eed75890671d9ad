/*
 * Backs the Eclipse templates view for the CDS editor by delegating each lookup to a
 * CdsTemplateAccess object. The registry, store, preference store and preference page id all come
 * from that object, so the page keeps no template state of its own. Context types valid at a caret
 * position are requested per editor, document and offset, and reduced to their ids. Editing opens
 * the preference page's dialog, and insertion and image lookup are forwarded to the access object
 * with the stored editor and viewer.
 */
package com.sap.cds.ddl.ui.templates;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.templates.AbstractTemplatesPage;

/**
 * Templates page which allows to modify, remove, and add templates.
 */
public class CdsTemplatesPage extends AbstractTemplatesPage {

	/**
	 * Kept alongside the superclass's copies because getContextTypeIds and insertTemplate pass
	 * them to the access object.
	 */
	private final ITextEditor editor;
	private final ISourceViewer viewer;
	private final CdsTemplateAccess templateAccess;

	/**
	 * Creates the CDS templates page.
	 *
	 * @param editor
	 *            the text editor
	 * @param viewer
	 *            the text viewer
	 * @param templateAccess
	 *            templates access object
	 */
	public CdsTemplatesPage(ITextEditor editor, ISourceViewer viewer, CdsTemplateAccess templateAccess) {
		super(editor, viewer);
		this.editor = editor;
		this.viewer = viewer;
		this.templateAccess = templateAccess;
	}

	@Override
	protected ContextTypeRegistry getContextTypeRegistry() {
		return templateAccess.getContextTypeRegistry();
	}

	@Override
	public TemplateStore getTemplateStore() {
		return templateAccess.getTemplateStore();
	}

	@Override
	protected IPreferenceStore getTemplatePreferenceStore() {
		return templateAccess.getPreferenceStore();
	}

	@Override
	protected String getPreferencePageId() {
		return templateAccess.getPreferencePageId();
	}

	@Override
	protected String[] getContextTypeIds(IDocument document, int offset) {
		// Ids keep the order in which the access object returns its context types; an empty list
		// yields an empty array.
		List<String> result = new ArrayList<>();
		List<TemplateContextType> allContextTypes = templateAccess.getContextTypes(editor, document, offset);
		for (TemplateContextType contextType : allContextTypes) {
			result.add(contextType.getId());
		}
		return result.toArray(new String[0]);
	}

	@Override
	protected boolean isValidTemplate(IDocument document, Template template, int offset, int length) {
		// Every template is accepted regardless of document, offset or length, so filtering rests
		// only on the context type ids.
		return true;
	}

	/**
	 * Creates a source viewer to present the given document.
	 *
	 * @param parent
	 *            the parent control
	 * @return a source viewer created by the template access object
	 */
	@Override
	protected SourceViewer createPatternViewer(Composite parent) {
		SourceViewer viewer = templateAccess.createSourceViewer(parent, null);
		return viewer;
	}

	@Override
	protected Template editTemplate(Template template, boolean edit, boolean isNameModifiable) {
		CdsTemplatePreferencePage.CdsTemplateDialog dialog = new CdsTemplatePreferencePage.CdsTemplateDialog(getSite()
				.getShell(), template, edit, isNameModifiable, getContextTypeRegistry(), templateAccess);
		// Any dialog result other than OK returns null.
		if (dialog.open() == Window.OK) {
			return dialog.getTemplate();
		}
		return null;
	}

	@Override
	protected void insertTemplate(Template template, IDocument document) {
		// Insertion works on the editor and viewer stored at construction rather than on the
		// passed document.
		templateAccess.insertTemplate(editor, viewer, template);
	}

	@Override
	protected Image getImage(Template template) {
		return templateAccess.getImageForTemplate(template);
	}
}
