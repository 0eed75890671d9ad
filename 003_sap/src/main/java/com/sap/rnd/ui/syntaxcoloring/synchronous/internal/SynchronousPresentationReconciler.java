package com.sap.rnd.ui.syntaxcoloring.synchronous.internal;

import com.sap.rnd.ui.syntaxcoloring.RndDamageRepairer;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.TextPresentation;
import org.eclipse.jface.text.presentation.IPresentationRepairer;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.source.ISourceViewer;

/**
 * Presentation reconciler that can suppress RndDamageRepairer coloring and repaint the editor on
 * demand.
 */
public class SynchronousPresentationReconciler extends PresentationReconciler {

    protected IRegion lastVisibleEditorRegion;

    protected long lastVisibileDocumentTimestamp;

    private final SynchronousColoringWordRule wordRule;

    public SynchronousPresentationReconciler(SynchronousColoringWordRule wordRule) {
        this.wordRule = wordRule;
    }

    public SynchronousColoringWordRule getWordRule() {
        return wordRule;
    }

    @Override
    protected TextPresentation createPresentation(IRegion damage, IDocument document) {
        TextPresentation result = super.createPresentation(damage, document);

        return result;
    }

    boolean disableColoring = false;

    @Override
    public IPresentationRepairer getRepairer(String contentType) {
        IPresentationRepairer repairer = super.getRepairer(contentType);
        // Returning null leaves regions of this content type without repair while disableColoring
        // is set. Repairers of other types are still returned.
        if (disableColoring && repairer instanceof RndDamageRepairer) {
            return null;
        }
        return repairer;
    }

    /**
     * Disposes only the word rule; the inherited reconciler state is left as it is.
     */
    public void dispose() {
        if (wordRule != null) {
            wordRule.dispose();
        }
    }

    /**
     * Paints (and/or clear) the text with the new highlighting styles in the
     * entire document (but usually for the visible part of the editor).
     * 
     * @param sourceViewer
     *            The source viewer in which the highlighting pattern should be
     *            updated
     */
    public void showHighlightingInEditor(ISourceViewer sourceViewer) {
        try {

            final int start = 0;
            // The damage starts at document offset 0 and spans the length of the whole
            // document.
            final int length = sourceViewer.getDocument().getLength();

            IDocument document = sourceViewer.getDocument();
            TextPresentation presentation = createPresentation(
                    new Region(start, length), document);

            // false is passed as controlRedraw, so this call does not wrap the update in its own
            // redraw suspension.
            sourceViewer.changeTextPresentation(presentation, false);
        } catch (NullPointerException e) {
            // Not all has been initialized. OK, no problem, we just
            // don't paint the first change
        }
    }

    /**
     * Paints (and/or clear) the text with the new highlighting styles in the
     * given region of the document.<br>
     * The parameter fromToOffset determines the region which the PresentationReconciler
     * will iterate when creating the TextPresentation, the startLine / endLine needed to
     * repaint the TextPresentation must be included in fromToOffset.
     * 
     * @param sourceViewer
     *            The source viewer in which the highlighting pattern should be
     *            updated
     * @param fromToOffset
     *          The from (inclusive) to offset in the document (fromToOffset.getOffset()) until the end offset
     *          (fromToOffset.getOffset() + fromToOffset.getLength()). 
     */
    public void showHighlightingInEditor(ISourceViewer sourceViewer, Region fromToOffset) {
        try {
            IDocument document = sourceViewer.getDocument();      
            TextPresentation presentation = createPresentation(fromToOffset, document);
            sourceViewer.changeTextPresentation(presentation, false);
        } catch (NullPointerException e) {
            // Not all has been initialized. OK, no problem, we just
            // don't paint the first change
        }
    }
}
