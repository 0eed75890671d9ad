/*
 * Builds template completion proposals for a text viewer. It reads the viewer's selection and
 * document, gets the typed prefix from the subclass's extractPrefix, and decides whether the
 * selection covers whole lines or a span within one line. It then walks the templates of each
 * context type that the template access reports. For each template it chooses a replacement
 * region: a line selection first, then a word selection, then an empty document, then a
 * case-insensitive name-prefix match. Templates whose pattern fails validation are skipped, and
 * the rest that pass Template.matches become proposals through createProposal.
 */
package com.sap.cds.ddl.ui.templates;

import com.sap.ide.platform.common.ui.async.codecompletion.IClientProposalsProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.text.templates.TemplateException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.texteditor.ITextEditor;

public abstract class CdsTemplateProposalProvider implements IClientProposalsProvider {

	/**
	 * Support for wrapping a selection is decided by a plain substring search for these variables
	 * in a template's pattern.
	 */
	private static final String LINE_SELECTION_VARIABLE = "${line_selection}";
	private static final String WORD_SELECTION_VARIABLE = "${word_selection}";

	private final ITextEditor editor;
	private final CdsTemplateAccess templateAccess;

	public CdsTemplateProposalProvider(ITextEditor editor, CdsTemplateAccess templateAccess) {
		this.editor = editor;
		this.templateAccess = templateAccess;
	}

	/**
	 * The result's length is taken when the prefix branch is reached, so a null return would fail
	 * there.
	 */
	protected abstract String extractPrefix(ITextViewer viewer, int offset);

	@Override
	public List<ICompletionProposal> getClientCompletionProposals(ITextViewer viewer, int originalOffset) {
		List<ICompletionProposal> result;

		List<ICompletionProposal> matches = new ArrayList<>();
		ITextSelection selection = (ITextSelection) viewer.getSelectionProvider().getSelection();
		IDocument document = viewer.getDocument();
		// A missing selection or document yields null rather than an empty list.
		if ((selection == null) || (document == null)) {
			result = null;
		} else {
			boolean documentIsEmpty = document.get().trim().length() == 0;
			int newOffset = originalOffset;
			// When the caret is at the selection start, the prefix is read from the selection end
			// instead; a selection at offset 10 with length 4 gives newOffset 14.
			if (selection.getOffset() == newOffset) {
				newOffset = selection.getOffset() + selection.getLength();
			}
			String prefix = extractPrefix(viewer, newOffset);

			boolean isWordSelected = false;
			boolean isLineSelected = false;
			if (selection.getLength() > 0) {
				try {
					int startOffset = selection.getOffset();
					int endOffset = startOffset + selection.getLength();
					IRegion startLineInformation = document.getLineInformationOfOffset(startOffset);
					IRegion endLineInformation = document.getLineInformationOfOffset(endOffset);
					// A line selection starts at a line start and ends either at the start of a
					// line or at the end of a line's content.
					boolean startOffsetBeginsAtStartLine = startLineInformation.getOffset() == startOffset;
					boolean endOffsetBeginsAtEndLine = endLineInformation.getOffset() == endOffset;
					boolean endOffsetEndsAtEndLine = endLineInformation.getOffset() + endLineInformation.getLength() == endOffset;
					if (startOffsetBeginsAtStartLine && (endOffsetBeginsAtEndLine || endOffsetEndsAtEndLine)) {
						isLineSelected = true;
					}
					// A non-empty selection on one line also counts as a word selection, but the
					// line branch below is checked first.
					if (endLineInformation.getOffset() == startLineInformation.getOffset() && startOffset != endOffset) {
						isWordSelected = true;
					}
				} catch (BadLocationException e) {
					// ignore
				}
			}

			// Context types are looked up at the offset the caller passed, not at the shifted
			// offset.
			List<TemplateContextType> allContextTypes = templateAccess.getContextTypes(editor, document, originalOffset);
			for (TemplateContextType contextType : allContextTypes) {
				Template[] templates = templateAccess.getTemplateStore().getTemplates(contextType.getId());
				for (Template template : templates) {
					boolean supportsWordSelection = (template.getPattern().indexOf(WORD_SELECTION_VARIABLE) >= 0);
					boolean supportsLineSelection = (template.getPattern().indexOf(LINE_SELECTION_VARIABLE) >= 0);

					IRegion region = null;
					if (isLineSelected && supportsLineSelection) {
						region = new Region(selection.getOffset(), selection.getLength());
					} else if (isWordSelected && supportsWordSelection) {
						region = new Region(selection.getOffset(), selection.getLength());
					} else if (documentIsEmpty) {
						region = new Region(selection.getOffset(), selection.getLength());
					} else if (prefix.length() > 0 && template.getName().toLowerCase(Locale.getDefault()).startsWith(prefix.toLowerCase(Locale.getDefault()))) {
						region = new Region(newOffset - prefix.length(), prefix.length());
					}
					if (region != null) {
						TemplateContext context = new CdsTemplateContext(contextType, document, region.getOffset(), region.getLength(), editor);
						context.setVariable("selection", selection.getText());
						try {
							// A pattern the context type rejects skips this template without a
							// proposal.
							context.getContextType().validate(template.getPattern());
						} catch (TemplateException e) {
							continue;
						}
						if (template.matches(prefix, context.getContextType().getId())) {
							matches.add(createProposal(template, context, region, 0));
						}
					}
				}
			}
			result = matches;
		}

		return result;
	}

	protected ICompletionProposal createProposal(Template template, TemplateContext context, IRegion region, int relevance) {
		// The document comes from the editor's document provider, not from the viewer, so both
		// must refer to the same input.
		IDocument document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
		Template adjustedTemplate = templateAccess.createAdjustedTemplateForInsert(document, template, region.getOffset());
		Image image = templateAccess.getImageForTemplate(template);
		return new CdsTemplateProposal(adjustedTemplate, context, region, image, relevance);
	}
}
