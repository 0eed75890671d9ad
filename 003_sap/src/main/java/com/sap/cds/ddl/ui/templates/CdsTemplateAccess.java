package com.sap.cds.ddl.ui.templates;

import com.sap.cds.ddl.ui.images.ISharedImages;
import com.sap.cds.ddl.ui.internal.Activator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.GlobalTemplateVariables;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateBuffer;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.text.templates.TemplateException;
import org.eclipse.jface.text.templates.TemplateVariable;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.text.templates.TemplatePersistenceData;
import org.eclipse.text.templates.TemplateReaderWriter;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Access to the CDS templates of one context type registry: the context types, the template store
 * (the templates shipped in templates.xml plus the user's changes kept in the preference store) and
 * the insertion of a template into a document.
 */
public class CdsTemplateAccess {

	/** Id of the context type of DDL sources. */
	public static final String CONTEXT_TYPE_DDL = "com.sap.cds.ddl.ui.templates.ddl"; //$NON-NLS-1$

	/** Id of the template preference page. */
	public static final String PREFERENCE_PAGE_ID = "com.sap.cds.ddl.ui.templates.CdsTemplatePreferencePage"; //$NON-NLS-1$

	private static final String TEMPLATES_FILE = "templates.xml"; //$NON-NLS-1$

	private final String contextTypeRegistryId;
	private final IPreferenceStore preferenceStore;
	private final ContextTypeRegistry contextTypeRegistry = new ContextTypeRegistry();
	private final TemplateStore templateStore;

	public CdsTemplateAccess(String contextTypeRegistryId, IPreferenceStore preferenceStore) {
		this.contextTypeRegistryId = contextTypeRegistryId;
		this.preferenceStore = preferenceStore;

		TemplateContextType ddlContextType = new TemplateContextType(CONTEXT_TYPE_DDL, "DDL"); //$NON-NLS-1$
		ddlContextType.addResolver(new GlobalTemplateVariables.Cursor());
		ddlContextType.addResolver(new GlobalTemplateVariables.WordSelection());
		ddlContextType.addResolver(new GlobalTemplateVariables.LineSelection());
		ddlContextType.addResolver(new GlobalTemplateVariables.Dollar());
		ddlContextType.addResolver(new GlobalTemplateVariables.Date());
		ddlContextType.addResolver(new GlobalTemplateVariables.Year());
		ddlContextType.addResolver(new GlobalTemplateVariables.Time());
		ddlContextType.addResolver(new GlobalTemplateVariables.User());
		contextTypeRegistry.addContextType(ddlContextType);

		templateStore = new TemplateStore(contextTypeRegistry, preferenceStore, contextTypeRegistryId + ".templates") { //$NON-NLS-1$
			@Override
			protected void loadContributedTemplates() throws IOException {
				try (InputStream in = CdsTemplateAccess.class.getResourceAsStream(TEMPLATES_FILE)) {
					for (TemplatePersistenceData data : new TemplateReaderWriter().read(in, null)) {
						internalAdd(data);
					}
				}
			}
		};
		try {
			templateStore.load();
		} catch (IOException e) {
			Activator.log(e);
		}
	}

	public TemplateStore getTemplateStore() {
		return templateStore;
	}

	public ContextTypeRegistry getContextTypeRegistry() {
		return contextTypeRegistry;
	}

	public String getContextTypeRegistryId() {
		return contextTypeRegistryId;
	}

	public IPreferenceStore getPreferenceStore() {
		return preferenceStore;
	}

	public String getPreferencePageId() {
		return PREFERENCE_PAGE_ID;
	}

	/**
	 * Returns the context types of the registry; every one applies anywhere in a DDL source.
	 */
	public List<TemplateContextType> getContextTypes(ITextEditor editor, IDocument document, int offset) {
		List<TemplateContextType> result = new ArrayList<>();
		for (Iterator<TemplateContextType> it = contextTypeRegistry.contextTypes(); it.hasNext();) {
			result.add(it.next());
		}
		return result;
	}

	/**
	 * Returns the template image of the UI plug-in, or null while the plug-in is not started.
	 */
	public Image getImageForTemplate(Template template) {
		Activator activator = Activator.getDefault();
		return activator != null ? activator.getImage(ISharedImages.IMG_KEY_TEMPLATE) : null;
	}

	/**
	 * Returns the template with its pattern indented like the line at the offset, so that each
	 * further line of the pattern starts at the indentation of the first.
	 */
	public Template createAdjustedTemplateForInsert(IDocument document, Template template, int offset) {
		String indentation = ""; //$NON-NLS-1$
		try {
			IRegion line = document.getLineInformationOfOffset(offset);
			String lineText = document.get(line.getOffset(), offset - line.getOffset());
			int end = 0;
			while (end < lineText.length() && Character.isWhitespace(lineText.charAt(end))) {
				end++;
			}
			indentation = lineText.substring(0, end);
		} catch (BadLocationException e) {
			Activator.log(e);
		}
		String pattern = template.getPattern().replace("\n", "\n" + indentation); //$NON-NLS-1$ //$NON-NLS-2$
		return new Template(template.getName(), template.getDescription(), template.getContextTypeId(), pattern,
				template.isAutoInsertable());
	}

	/**
	 * Creates a read-only viewer that shows template patterns, configured with the given
	 * configuration when there is one.
	 */
	public SourceViewer createSourceViewer(Composite parent, SourceViewerConfiguration configuration) {
		SourceViewer viewer = new SourceViewer(parent, null, null, false,
				SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);
		if (configuration != null) {
			viewer.configure(configuration);
		}
		viewer.setEditable(false);
		viewer.setDocument(new Document());
		return viewer;
	}

	public void insertTemplate(ITextEditor editor, ISourceViewer viewer, Template template) {
		insertTemplate(editor, viewer, template, null);
	}

	/**
	 * Replaces the selection of the viewer by the evaluated template: its variables resolved, those
	 * given in contextVariables by their values. The caret goes to the ${cursor} position.
	 */
	public void insertTemplate(ITextEditor editor, ITextViewer viewer, Template template, Map<String, String> contextVariables) {
		IDocument document = viewer.getDocument();
		IRegion selection = new org.eclipse.jface.text.Region(viewer.getSelectedRange().x, viewer.getSelectedRange().y);
		Template adjusted = createAdjustedTemplateForInsert(document, template, selection.getOffset());
		TemplateContextType contextType = contextTypeRegistry.getContextType(template.getContextTypeId());
		CdsTemplateContext context = new CdsTemplateContext(contextType, document, selection.getOffset(), selection.getLength(), editor);
		if (contextVariables != null) {
			for (Map.Entry<String, String> variable : contextVariables.entrySet()) {
				context.setVariable(variable.getKey(), variable.getValue());
			}
		}
		try {
			TemplateBuffer buffer = context.evaluate(adjusted);
			document.replace(selection.getOffset(), selection.getLength(), buffer.getString());
			int caret = selection.getOffset() + buffer.getString().length();
			for (TemplateVariable variable : buffer.getVariables()) {
				if (GlobalTemplateVariables.Cursor.NAME.equals(variable.getType()) && variable.getOffsets().length > 0) {
					caret = selection.getOffset() + variable.getOffsets()[0];
				}
			}
			viewer.setSelectedRange(caret, 0);
		} catch (BadLocationException | TemplateException e) {
			Activator.log(e);
		}
	}
}
