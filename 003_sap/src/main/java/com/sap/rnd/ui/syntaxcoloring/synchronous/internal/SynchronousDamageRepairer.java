/*
 * Computes the damaged region for each document change and repaints it through the rule-based
 * scanner. getDamageRegion works on a copy of the event and caches the latest copy together with
 * its region. It delegates to getDamageRegionInternal, which widens the region with line,
 * multiline-comment, annotation and semicolon scans over fDocument. isAnnotation reads the colors
 * already painted in the text widget, and addRange tags annotation-error ranges so that
 * isAnnotation can recognize them later. createPresentation sets the presentation extent on an
 * RndRuleBasedScanner only while the inherited repair runs.
 */
package com.sap.rnd.ui.syntaxcoloring.synchronous.internal;

import com.sap.cds.ddl.ui.ColorsAndFontsProvider;
import com.sap.rnd.ui.syntaxcoloring.internal.RndRuleBasedScanner;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.TextPresentation;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;

public class SynchronousDamageRepairer extends DefaultDamagerRepairer {

    /**
     * Kept alongside the inherited fScanner so that getScanner can return it; clear sets it to
     * null.
     */
    RuleBasedScanner scanner;

    private final ISourceViewer sourceViewer;

    protected final SynchronousColoringWordRule rule;

    public SynchronousDamageRepairer(RuleBasedScanner scanner,
            SynchronousColoringWordRule rule, ISourceViewer viewer) {
        super(scanner);
        this.scanner = scanner;
        this.sourceViewer = viewer;
        this.rule = rule;
    }

    /**
     * Holds the copied event from the most recent computation; getDamageRegion returns lastRegion
     * at once only when it receives this same object again.
     */
    DocumentEvent lastDocumentEvent = null;

    IRegion lastRegion = null;

    @Override
    public IRegion getDamageRegion(ITypedRegion partition, DocumentEvent e,
            boolean documentPartitioningChanged) {
        try {

            // same event as before: reuse the computed region
            if (e == lastDocumentEvent)
                return lastRegion;

            // The full current text, compared with the event text to detect a whole-document
            // replacement.
            final String source = sourceViewer.getDocument().get();
           
            // work on a copy of the event
            final DocumentEvent eCopy = new DocumentEvent(e.getDocument(),
                    e.getOffset(), e.getLength(), e.getText());

            // Example: the event has offset 0 and text equal to the whole document, so the length
            // is set to 0 and the change is treated as a pure insertion of that text.
            if (eCopy.getOffset() == 0 && source.equals(eCopy.getText())) {
                // the whole text was sent: nothing is replaced
                eCopy.fLength = 0;
            }

            lastDocumentEvent = eCopy;

            // Wrapping the region in RegionWithDocument keeps the copied event attached to the
            // region that is returned.
            lastRegion = new RegionWithDocument(getDamageRegionInternal(
                    partition, eCopy, documentPartitioningChanged), eCopy);

            return lastRegion;

        } catch (Exception exp) {
            // Any failure, including a null viewer or document, is rethrown unchecked.
            throw new RuntimeException(exp);
        }
    }

    /**
     * Returns the region of the document that has to be rescanned for style
     * changes. The region starts at the line of the change (or the top of the
     * visible area) and is extended to cover annotations, multiline comments
     * and statements up to the next semicolon.
     * 
     * @param partition
     *            the partition within which to compute the initial damage
     *            region
     * @param e
     *            the event from which to determine the damage region if needed
     * @param documentPartitioningChanged
     *            <code>true</code> if the style damage region can be larger
     *            than the partition
     * @return the region that needs to be rescanned
     */
    protected IRegion getDamageRegionInternal(ITypedRegion partition,
            DocumentEvent e, boolean documentPartitioningChanged) {

        // A partitioning change skips all widening and returns the whole partition.
        if (documentPartitioningChanged) {
            return partition;
        }
        try {

            IRegion info = fDocument.getLineInformationOfOffset(e.getOffset());

            int topLeftOffset = info.getOffset();
            if (sourceViewer != null) {
                // With a viewer, start may move past the changed line to the first visible offset;
                // the off < start case below handles a change above the visible area.
                topLeftOffset = sourceViewer.getTopIndexStartOffset();
            }

            int start = Math.max(partition.getOffset(), topLeftOffset);

            int end;

            // end of the inserted text, extended to the end of its line
            end = e.getOffset()
                    + (e.getText() == null ? e.getLength() : e.getText()
                            .length());
            // Example: the line has offset 10 and length 20, and "ab" is inserted at 15, so end is
            // 17, which lies inside [10, 30], so end becomes 30. When the text is null, the
            // replaced length is used instead.
            if (info.getOffset() <= end
                    && end <= info.getOffset() + info.getLength()) {
                end = info.getOffset() + info.getLength();
            } else { // end extends beyond the line --> search till the end
                     // of the current line
                end = endOfLineOf(end);
            }

            // end is limited to the partition
            end = Math.min(partition.getOffset() + partition.getLength(), end);

            final int off = e.getOffset();

            // Each of the three branches only grows end (lend > end); none shrinks it.
            if (rule.isInMultilineComment(start)
                    || rule.isInMultilineComment(off)) {
                start = goBackToStartMultilineComment(off);
                int lend = goForwardToEndMultilineComment(off);
                if (lend > end) {
                    end = lend;
                }
            } else if (isAnnotation(off)) {
                start = goBackToStartAnnotation(off);
                int lend = consumeToNextSemicolon(end);
                if (lend > end) {
                    end = lend;
                }
            } else {
                int lend = consumeToNextSemicolon(end);
                if (lend > end) {
                    end = lend;
                }
            }

            // Example: the visible area starts at 100 and the change is at 40, so start is 100 >
            // 40, and the region becomes 40 to the end of the line where the changed text ends.
            if (off < start) {// change lies before start --> color from the change to the end of its line
                end = e.getOffset()
                        + (e.getText() == null ? e.getLength() : e.getText()
                                .length());
                end = endOfLineOf(end);
                return new Region(off, end - off);
            }

            return new Region(start, end - start);
            
        } catch (BadLocationException e1) {
            // An offset outside the document falls back to the whole partition.
            return partition;
        }

    }

    protected int goBackToLastSemicolon(int start) {
        char c;
        try {
            c = fDocument.getChar(start);
            while (true) {
                c = fDocument.getChar(--start);
                if (c == ';'
                        || (c == '/' && (fDocument.getChar(start - 1) == '*'))) {
                    break;
                }
            }

        } catch (BadLocationException e) {
            return 0;
        }

        return start + 1;
    }

    /**
     * Scans lines upward from the line of off and returns the offset of the first line whose
     * trimmed text starts with '@', or 0 if there is none or an error occurs.
     */
    protected int goBackToStartAnnotation(int off) {
        try {
            int line = fDocument.getLineOfOffset(off);
            do {
                int lineOffset = fDocument.getLineOffset(line);
                String lineStr = fDocument.get(lineOffset,
                        fDocument.getLineLength(line)).trim();
                if (lineStr.startsWith("@")) {
                    return lineOffset;
                }
                line--;
            } while (line >= 0);
            return 0;

        } catch (Exception e) {
            return 0;
        }
    }

    protected boolean isAnnotation(int off) {
        // decided by the color already painted at the offset
        try {
            // A new provider is created on every call, so the colors compared are the current
            // ones.
            ColorsAndFontsProvider provider = new ColorsAndFontsProvider();
            Color annotationColor = provider.getAnnotationColor();
            Color errorColor = provider.getErrorColor();

            if (annotationColor == null) {
                return false;
            }

            StyledText textWidget =  sourceViewer.getTextWidget();
            if (textWidget == null) {
              return false; 
            }
            if (off > 0) {
                // Steps back one character so that the style of the character before the change is
                // checked as well.
                off--; 
            }
            StyleRange[] ranges = textWidget.getStyleRanges(off,2);

            if (ranges.length > 0) {
                // Only the first returned range is compared with the colors. An error-colored
                // range counts only when addRange has stored an AnnotationErrorTextAttribute in
                // its data.
                if (annotationColor.equals(ranges[0].foreground)) {
                    return true;
                } else if (errorColor.equals(ranges[0].foreground)
                        && ranges[0].data instanceof SynchronousPresentationReconcilerFactory.AnnotationErrorTextAttribute) {
                    return true;
                }

            }
        } catch (IllegalArgumentException e) {
        }

        return false;

    }

    /**
     * Compares two-character windows moving forward; at the last character, get(off, 2) throws, so
     * the document length is returned.
     */
    protected int goForwardToEndMultilineComment(int offset) {
        try {
            int off = offset;
            String s;
            do {
                s = fDocument.get(off, 2);
                if (s.equals("*/")) {
                    return off + 2;
                }
                off++;
            } while (off < fDocument.getLength());

            return fDocument.getLength();
        } catch (BadLocationException e) {
            return fDocument.getLength();
        }
    }

    /**
     * Compares two-character windows moving backward; any BadLocationException, including a window
     * that reaches past the end, yields 0.
     */
    protected int goBackToStartMultilineComment(int offset) {
        try {
            int off = offset;
            String s;
            do {
                s = fDocument.get(off, 2);
                if (s.equals("/*")) {
                    return off;
                }
                off--;
            } while (off >= 0);
            return 0;
        } catch (BadLocationException e) {
            return 0;
        }
    }

    /**
     * Returns the offset just past the first ';' at or after end; if no ';' is found, the document
     * length is returned.
     */
    protected int consumeToNextSemicolon(int end) {
        int i = end;
        char c;

        try {
            c = fDocument.getChar(i);
            while (c != ';') {
                c = fDocument.getChar(++i);
            }

        } catch (BadLocationException e) {
            return fDocument.getLength();
        }
        return i + 1;
    }

    /**
     * Internal class, DO NOT USE.
     * 
     */
    public static class RegionWithDocument extends Region {

        /**
         * The copied event whose damage this region describes.
         */
        public DocumentEvent e;

        public RegionWithDocument(IRegion r, DocumentEvent e) {
            super(r.getOffset(), r.getLength());
            this.e = e;
        }

    }

    /**
     * Internal.
     */
    public boolean isNoRedrawingNecessary(String newDocumentText,
            String lastDocumentText) {
        // Equal strings already have equal lengths, so the length test never changes the result.
        if (newDocumentText.equals(lastDocumentText)
                && newDocumentText.length() == lastDocumentText.length()) {
            return true;
        }

        return false;
    }
/**
 * Sets the scanner field and the document to null.
 */
public void clear() {
	scanner = null;
	setDocument(null);
}
	
public RuleBasedScanner getScanner() {
	return scanner;
}
    
	protected void addRange(TextPresentation presentation, int offset, int length, TextAttribute attr) {
		if (attr != null) {
			int style= attr.getStyle();
			// Only the italic, bold and normal bits of the style go into the font style; the
			// strikeout and underline flags are read from their TextAttribute bits separately.
			int fontStyle= style & (SWT.ITALIC | SWT.BOLD | SWT.NORMAL);
			StyleRange styleRange= new StyleRange(offset, length, attr.getForeground(), attr.getBackground(), fontStyle);
			styleRange.strikeout= (style & TextAttribute.STRIKETHROUGH) != 0;
			styleRange.underline= (style & TextAttribute.UNDERLINE) != 0;
			styleRange.font= attr.getFont();
			if (attr instanceof SynchronousPresentationReconcilerFactory.AnnotationErrorTextAttribute) {
				// marks the range so that isAnnotation can recognize annotation errors
				styleRange.data = attr;
			}
			presentation.addStyleRange(styleRange);
		}
	}
	
	@Override
	public void createPresentation(TextPresentation presentation, ITypedRegion region) {
		// The extent of the presentation is the damage being repainted; the finally block resets
		// it to null even if the inherited repair throws, so the scanner never keeps the region of
		// an earlier presentation.
		IRegion damage = presentation.getExtent();
		RndRuleBasedScanner r = null;
		if (fScanner instanceof RndRuleBasedScanner) {
			r = (RndRuleBasedScanner) fScanner;
			r.setDamage(damage);
		}
		try {
			super.createPresentation(presentation, region);
		} finally {
			if (r != null) {
				r.setDamage(null);
			}
		}
	}
    
}
