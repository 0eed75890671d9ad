package com.sap.cds.ddl.ui.templates;

import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.templates.TemplatePreferencePage;

/**
 * Preference page that lists, edits, adds and removes the CDS templates of a template access.
 */
public class CdsTemplatePreferencePage extends TemplatePreferencePage {

	private final CdsTemplateAccess templateAccess;

	public CdsTemplatePreferencePage(CdsTemplateAccess templateAccess) {
		this.templateAccess = templateAccess;
		setPreferenceStore(templateAccess.getPreferenceStore());
		setTemplateStore(templateAccess.getTemplateStore());
		setContextTypeRegistry(templateAccess.getContextTypeRegistry());
	}

	@Override
	protected Template editTemplate(Template template, boolean edit, boolean isNameModifiable) {
		CdsTemplateDialog dialog = new CdsTemplateDialog(getShell(), template, edit, isNameModifiable,
				getContextTypeRegistry(), templateAccess);
		if (dialog.open() == Window.OK) {
			return dialog.getTemplate();
		}
		return null;
	}

	/**
	 * Dialog to edit a CDS template: name, context, description and pattern.
	 */
	public static class CdsTemplateDialog extends EditTemplateDialog {

		/**
		 * The template access is the one of the page or view that opens the dialog; the pattern is
		 * edited in the dialog's own viewer.
		 */
		public CdsTemplateDialog(Shell parent, Template template, boolean edit, boolean isNameModifiable,
				ContextTypeRegistry registry, CdsTemplateAccess templateAccess) {
			super(parent, template, edit, isNameModifiable, registry);
		}
	}
}
