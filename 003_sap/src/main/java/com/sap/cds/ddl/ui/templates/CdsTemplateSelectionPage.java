package com.sap.cds.ddl.ui.templates;

import com.sap.cds.ddl.ui.internal.Messages;
import com.sap.rnd.rndrt.ErrorState;
import com.sap.rnd.rndrt.Token;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateBuffer;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Wizard page to select one of the available CDS templates.
 */
public class CdsTemplateSelectionPage extends WizardPage {
	/**
	 * Creates the instance of the {@link StyledString.Styler bold styler}.
	 */
	private static final BoldStyler BOLD_STYLER = new BoldStyler();

	/**
	 * Empty array of templates. Only used as a default.
	 */
	private static final Template[] EMPTY_TEMPLATES = new Template[0];

	/**
	 * Prefix for the name of the preference key that stores the {@link #selectedTemplateName name} of the selected
	 * template.
	 *
	 * @see #getPreferenceKeySelectedTemplateName()
	 */
	private static final String PREFIX_SELECTED_TEMPLATE_NAME = "selected.template.name---";

	/**
	 * Prefix for the name of the preference key that stores the {@link #templateSelectionActive state} of this page.
	 *
	 * @see #getPreferenceKeyTemplateSelectionInactive()
	 */
	private static final String PREFIX_TEMPLATE_SELECTION_INACTIVE = "template.selection.inactive---";

	/**
	 * The template access that is used for managing the templates.
	 */
	private final CdsTemplateAccess templateAccess;

	/**
	 * The templates that are currently available.
	 */
	private Template[] availableTemplates = EMPTY_TEMPLATES;

	/**
	 * Whether the template selection is active or not.
	 */
	private boolean templateSelectionActive;

	/**
	 * The name of the template that is currently selected.
	 */
	private String selectedTemplateName;

	/**
	 * Checkbox for the template activation.
	 */
	private Button templateSelectionActiveButton;

	/**
	 * Table viewer that is used to list the available templates.
	 */
	private TableViewer availableTemplatesTableViewer;

	/**
	 * Text field for the template description.
	 */
	private StyledText selectedTemplateDescriptionText;

	/**
	 * Viewer for the template pattern.
	 */
	private SourceViewer selectedTemplatePatternViewer;

	/**
	 * Creates a new wizard page that can be used to select one of the available CDS templates.
	 * 
	 * @param templateAccess
	 *        the template access whose templates are listed in this page
	 */
	public CdsTemplateSelectionPage(final CdsTemplateAccess templateAccess) {
		// No image descriptor is given for the page.
		super(CdsTemplateSelectionPage.class.getName(), Messages.TemplateSelectionPage_Title_xtit, null);
		setDescription(Messages.TemplateSelectionPage_Description_xmsg);
		this.templateAccess = templateAccess;
		// Templates and stored preferences are read here, so getSelectedTemplate and applyTemplate
		// work even before createControl has built any controls.
		initializeAvailableTemplates();
	}

	/**
	 * Returns the name of the preference key that is used to store the information about whether the template
	 * selection is inactive or not.
	 * 
	 * @return the name of the preference key
	 */
	protected String getPreferenceKeyTemplateSelectionInactive() {
		// Both preference keys end with the registry id, so each template registry keeps its own
		// selection state.
		return PREFIX_TEMPLATE_SELECTION_INACTIVE + templateAccess.getContextTypeRegistryId();
	}

	/**
	 * Returns the name of the preference key that is used to store the information about which template is selected.
	 * 
	 * @return the name of the preference key
	 */
	protected String getPreferenceKeySelectedTemplateName() {
		return PREFIX_SELECTED_TEMPLATE_NAME + templateAccess.getContextTypeRegistryId();
	}

	/**
	 * Initializes this page by reading the templates from the {@link #templateAccess template access}, and by initializing the
	 * members {@link #availableTemplates}, {@link #templateSelectionActive} and {@link #selectedTemplateName}.
	 */
	protected void initializeAvailableTemplates() {
		IPreferenceStore preferenceStore = templateAccess.getPreferenceStore();
		TemplateStore templateStore = templateAccess.getTemplateStore();

		Template[] templates = templateStore.getTemplates();
		List<Template> availableTemplatesList = new ArrayList<>();
		for (Template template : templates) {
			if (isCreationTemplate(template)) {
				availableTemplatesList.add(template);
			}
		}
		// This snapshot is taken once, filtered by isCreationTemplate, and not refreshed
		// afterwards.
		this.availableTemplates = availableTemplatesList.toArray(new Template[0]);

		// Fallback chain: the stored name is used only if it names an available template, then
		// getDefaultSelectedTemplateName, then the first available template, and finally null.
		this.selectedTemplateName = preferenceStore.getString(getPreferenceKeySelectedTemplateName());
		Template selectedTemplate = findAvailableTemplate(this.selectedTemplateName);
		if (selectedTemplate == null) {
			this.selectedTemplateName = getDefaultSelectedTemplateName();
			selectedTemplate = findAvailableTemplate(this.selectedTemplateName);
			if (selectedTemplate == null) {
				this.selectedTemplateName = null;
				if (availableTemplates.length > 0) {
					this.selectedTemplateName = availableTemplates[0].getName();
				}
			}
		}

		// The flag is stored as "inactive" so that an unset boolean key, which IPreferenceStore
		// reads as false, means the selection is active.
		boolean templateSelectionInactive = preferenceStore.getBoolean(getPreferenceKeyTemplateSelectionInactive());
		this.templateSelectionActive = !templateSelectionInactive;
	}

	/**
	 * Creates the controls of this page and initializes their listeners.
	 * 
	 * @param parent
	 *        The parent of the created controls
	 */
	@Override
	public void createControl(Composite parent) {
		// Creates the desired layout for the wizard
		Composite root = new Composite(parent, SWT.NONE);
		root.setFont(parent.getFont());
		root.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Two equal columns: the checkbox and the pattern viewer span both, while the table and
		// the description share one row.
		root.setLayout(new GridLayout(2, true));
		setControl(root);

		// Checkbox that can be used to activate the template selection
		this.templateSelectionActiveButton = new Button(root, SWT.CHECK);
		this.templateSelectionActiveButton.setText(Messages.TemplateSelectionPage_templateSelectionActive_xbut);
		this.templateSelectionActiveButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		this.templateSelectionActiveButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The field is updated before updateControls, which reads it to enable or disable
				// the other controls.
				CdsTemplateSelectionPage.this.templateSelectionActive = CdsTemplateSelectionPage.this.templateSelectionActiveButton.getSelection();
				updateControls();
			}
		});

		// Table viewer that can be used to select the template
		this.availableTemplatesTableViewer = new TableViewer(root, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		// The height hint keeps the table small, and it does not grab vertical space, which is
		// left to the pattern viewer.
		gridData.heightHint = 100;
		this.availableTemplatesTableViewer.getControl().setLayoutData(gridData);
		this.availableTemplatesTableViewer.setContentProvider(new ArrayContentProvider());
		this.availableTemplatesTableViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// Shows the description when it is not blank, otherwise the template name.
				Template t = (Template) element;
				if (t.getDescription() != null && t.getDescription().trim().length() > 0) {
					return t.getDescription();
				} else {
					return t.getName();
				}
			}

			@Override
			public Image getImage(Object element) {
				Template t = (Template) element;
				return CdsTemplateSelectionPage.this.templateAccess.getImageForTemplate(t);
			}
		});
		this.availableTemplatesTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = CdsTemplateSelectionPage.this.availableTemplatesTableViewer.getSelection();
				if (selection instanceof IStructuredSelection) {
					IStructuredSelection structuredSelection = (IStructuredSelection) selection;
					Object firstElement = structuredSelection.getFirstElement();
					if (firstElement instanceof Template) {
						Template selectedTemplate = (Template) firstElement;
						// Only the name is kept. An empty selection leaves the previous name in
						// place.
						CdsTemplateSelectionPage.this.selectedTemplateName = selectedTemplate.getName();
					}
				}
				updateControls();
			}
		});

		// Shows the description of the selected template
		this.selectedTemplateDescriptionText = new StyledText(root, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP);
		this.selectedTemplateDescriptionText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		this.selectedTemplateDescriptionText.setAlwaysShowScrollBars(false);
		this.selectedTemplateDescriptionText.setEditable(false);

		// Shows the selected template pattern
		this.selectedTemplatePatternViewer = templateAccess.createSourceViewer(root, null);
		this.selectedTemplatePatternViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		// The controls are refreshed from the fields each time the page is shown, so createControl
		// must have run first. Selecting the row fires the listener above, which stores the same
		// name again.
		this.templateSelectionActiveButton.setSelection(this.templateSelectionActive);
		this.availableTemplatesTableViewer.setInput(this.availableTemplates);
		for (Template template : this.availableTemplates) {
			if (template.getName().equals(this.selectedTemplateName)) {
				this.availableTemplatesTableViewer.setSelection(new StructuredSelection(template));
				this.availableTemplatesTableViewer.reveal(template);
				break;
			}
		}

		updateControls();
	}

	/**
	 * Updates all the UI controls after the user has changed the selected template. When the template
	 * selection is inactive, parts of the UI controls will be disabled and will not respond to user actions.
	 */
	private void updateControls() {
		// While selection is inactive, getSelectedTemplate returns null, so the description and
		// pattern are cleared as well as disabled.
		this.availableTemplatesTableViewer.getControl().setEnabled(templateSelectionActive);
		this.selectedTemplatePatternViewer.getControl().setEnabled(templateSelectionActive);
		this.selectedTemplateDescriptionText.setEnabled(templateSelectionActive);

		Template selectedTemplate = getSelectedTemplate();
		if (selectedTemplate != null) {
			String description = getLongDescriptionForTemplate(selectedTemplate);
			if (description == null) {
				description = "";
			}
			StyledString styledDescription = createStyledString(description);
			this.selectedTemplateDescriptionText.setText(styledDescription.getString());
			this.selectedTemplateDescriptionText.setStyleRanges(styledDescription.getStyleRanges());
			this.selectedTemplatePatternViewer.getDocument().set(selectedTemplate.getPattern());

			// Warns when a predefined template contains error tokens
			boolean isPredefinedTemplate = getLongDescriptionForTemplate(selectedTemplate) != null;
			if (isPredefinedTemplate && templateContainsErrorTokens(selectedTemplate)) {
				setMessage(Messages.CdsTemplateSelectionPage_TemplateContainsErrorToken_xmsg, WizardPage.WARNING);
			} else {
				setMessage(null, WizardPage.INFORMATION);
			}
		} else {
			this.selectedTemplateDescriptionText.setText("");
			this.selectedTemplatePatternViewer.getDocument().set("");
			setMessage(null, WizardPage.INFORMATION);
		}
	}

	private boolean templateContainsErrorTokens(Template template) {
		try {
			if (template == null) {
				return false;
			} else {
				TemplateContextType contextType = templateAccess.getContextTypeRegistry().getContextType(template.getContextTypeId());
				if (contextType == null) {
					return false;
				} else {
					// The template is evaluated against an empty document at offset 0 with no
					// editor. Resolvers that need an editor, such as CdsTemplateVariableResolver,
					// yield null here.
					CdsTemplateContext context = new CdsTemplateContext(contextType, new Document(), 0, 0, null);
					TemplateBuffer buffer = context.evaluate(template);
					String source = buffer.getString();
					List<Token> tokens = parseSource(source);
					// The default parseSource returns null, so this check reports no errors unless
					// a subclass supplies a parser.
					if (tokens == null || tokens.isEmpty()) {
						return false;
					} else {
						for (Token token : tokens) {
							if (ErrorState.Erroneous.equals(token.m_err_state)) {
								return true;
							}
						}
						return false;
					}
				}
			}
		} catch (Exception e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getMessage(), e);
			return true;
		}
	}

	protected List<Token> parseSource(String source) {
		return null;
	}

	public Template getSelectedTemplate() {
		Template template = null;
		// Returns null while selection is inactive, even if a template name is stored.
		if (this.templateSelectionActive) {
			template = findAvailableTemplate(this.selectedTemplateName);
		}
		return template;
	}

	private Template findAvailableTemplate(String templateName) {
		for (Template availableTemplate : this.availableTemplates) {
			if (availableTemplate.getName().equals(templateName)) {
				return availableTemplate;
			}
		}
		return null;
	}

	/**
	 * Changes only the field. The checkbox reflects it on the next setVisible.
	 */
	public void activateTemplateSelection(boolean active) {
		this.templateSelectionActive = active;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dispose() {
		super.dispose();
		// BOLD_STYLER is shared by all pages. Disposing it releases its font, and the next
		// applyStyles creates a new one.
		BOLD_STYLER.dispose();
	}

	public void applyTemplate(ITextEditor editor, ITextViewer viewer) {
		applyTemplate(editor, viewer, null);
	}

	public void applyTemplate(ITextEditor editor, ITextViewer viewer, Map<String, String> contextVariables) {
		// The preferences are written before insertion, even when no template ends up inserted.
		// The active state is stored inverted.
		templateAccess.getPreferenceStore().setValue(getPreferenceKeyTemplateSelectionInactive(), !this.templateSelectionActive);
		if (this.selectedTemplateName != null) {
			templateAccess.getPreferenceStore().setValue(getPreferenceKeySelectedTemplateName(), this.selectedTemplateName);
		} else {
			// With no selected name, the key is reset to its default instead of storing null.
			templateAccess.getPreferenceStore().setToDefault(getPreferenceKeySelectedTemplateName());
		}
		Template template = getSelectedTemplate();
		if (template != null) {
			templateAccess.insertTemplate(editor, viewer, template, contextVariables);
		}
	}

	/**
	 * Converts "<br>" and "<p>" to newlines and renders "<b>…</b>" spans in bold. Other tags and
	 * an unmatched "<b>" stay as plain text. Example: "a<b>b</b>c" gives "a", a bold "b", then
	 * "c".
	 */
	private static StyledString createStyledString(String content) {
		content = content.replace("<br>", "\n");
		content = content.replace("<p>", "\n");

		StyledString result = new StyledString();
		while (content != null && !content.isEmpty()) {
			int startIndex = content.indexOf("<b>");
			int endIndex = content.indexOf("</b>", startIndex);
			if (startIndex < 0 || endIndex < 0) {
				result.append(content);
				content = null;
			} else {
				String normal = content.substring(0, startIndex);
				result.append(normal);
				// The 3 is the length of "<b>".
				String bold = content.substring(startIndex + 3, endIndex);
				result.append(bold, BOLD_STYLER);
				content = content.substring(endIndex + "</b>".length());
			}
		}
		return result;
	}

	/**
	 * Returns the long description of the given template.
	 * 
	 * @param template
	 *        the template whose description will be returned
	 * @return the description of the given template, or <code>null</code> if there is none
	 */
	protected String getLongDescriptionForTemplate(Template template) {
		// Default has no long description, which also means no template counts as predefined.
		return null;
	}

	/**
	 * Default gives no preferred template, so the fallback is the first available one.
	 */
	protected String getDefaultSelectedTemplateName() {
		return null;
	}

	/**
	 * Returns whether the given template is a <i>creation template</i>, or not.
	 * 
	 * @param template
	 *        the template to be checked
	 * @return <code>true</code> if the given template is a <i>creation template</i>, or <code>false</code> otherwise.
	 */
	protected boolean isCreationTemplate(Template template) {
		// Default accepts every template from the store.
		return true;
	}

	/**
	 * {@link StyledString.Styler} implementation to render text with <em>bold</em> font style.
	 */
	private static class BoldStyler extends StyledString.Styler {
		/**
		 * The <em>bold</em> font derived from the base font and established by this styler.
		 */
		private Font font;

		/**
		 * Disposes the <em>bold</em> font created by this styler.
		 */
		public void dispose() {
			if (font != null) {
				font.dispose();
				font = null;
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void applyStyles(TextStyle textStyle) {
			// The bold font is derived once from the first style's base font. Later styles reuse
			// it even if their base font differs.
			if (font == null) {
				Font baseFont = textStyle.font;
				if (baseFont == null) {
					baseFont = JFaceResources.getFont("org.eclipse.jface.defaultfont"); //$NON-NLS-1$
				}
				font = createFont(baseFont, SWT.BOLD);
			}
			textStyle.font = font;
		}

		/**
		 * Creates a {@link Font} with the given style from a given one.
		 * 
		 * @param baseFont
		 *        the base font from which the new one should be based on
		 * @param fontStyle
		 *        the font style for the new font
		 * @return the newly created font based on the given one
		 */
		private static Font createFont(Font baseFont, int fontStyle) {
			// The bold style is set on every FontData entry. The returned Font is owned by the
			// styler and released in dispose.
			FontData[] data = baseFont.getFontData();
			for (FontData element : data) {
				element.setStyle(fontStyle);
			}
			return new Font(baseFont.getDevice(), data);
		}
	}
}
