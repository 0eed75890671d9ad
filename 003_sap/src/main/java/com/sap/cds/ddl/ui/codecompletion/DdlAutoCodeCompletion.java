/*
 * Decides which characters automatically open the completion popup at a caret position in a DDL
 * document. Both public entry points reduce their input to a caret offset and pass it to
 * calculateAutoCompletionCharacters. That method asks the syntax-coloring word rule whether the
 * preceding character lies in a comment or literal, then looks at the character itself. A null
 * word rule makes every classification query answer false.
 */
package com.sap.cds.ddl.ui.codecompletion;

import com.sap.cds.ddl.ui.internal.Activator;
import com.sap.ide.platform.common.ui.async.codecompletion.IAutoCodeCompletion;
import com.sap.rnd.ui.syntaxcoloring.synchronous.internal.SynchronousColoringWordRule;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.swt.graphics.Point;

public class DdlAutoCodeCompletion implements IAutoCodeCompletion {
	private final SynchronousColoringWordRule wordRule;

	public DdlAutoCodeCompletion(SynchronousColoringWordRule wordRule) {
		this.wordRule = wordRule;
	}

	@Override
	public boolean isAutoCodeCompletionOn() {
		return true;
	}
	
	/**
	 * At offset 0 only '@' activates. After a space, only '@' activates, and after any other
	 * character both '@' and '.' do. Directly after '.' or '@', or inside a comment or
	 * non-annotation literal, the result is null. For example, a caret after "ab" gives {'@', '.'}
	 * and a caret after "a " gives {'@'}.
	 */
	private char[] calculateAutoCompletionCharacters(IDocument document, Point selectedRange) {
		if(selectedRange.x == 0) {
			final char[] result = {'@'};
			return result;
		}

		// A negative caret offset also yields null.
		if(selectedRange.x < 1) {
			return null;
		}
		
		try {
			// The annotation-literal test takes priority, so the comment and literal checks never
			// suppress activation inside an annotation literal.
			if(isAnnotationLiteral(selectedRange.x - 1)) {
				// Inside an annotation literal the comment and literal checks are skipped
			} else {
				if(isComment(selectedRange.x - 1) || isLiteral(selectedRange.x - 1)) {
					return null;
				}
			}

			final char prevChar = document.getChar(selectedRange.x - 1);
			// This checks if we are at @.<TheCursorIsHere> and prevents a new code completion trigger
			if(prevChar == '.' || prevChar == '@') {
				return null;
			}

			if(prevChar != ' ') {
				return new char[]{'@', '.'};
			}

			return new char[]{'@'};
		} catch (BadLocationException e) {
			Activator.log(e);
		}
		
		return null;
	}

	private boolean isLiteral(final int offset) {
		if(wordRule != null) {
			return wordRule.isLiteral(offset);
		}
		return false;
	}

	private boolean isAnnotationLiteral(final int offset) {
		if(wordRule != null) {
			return wordRule.isAnnotationLiteral(offset);
		}
		return false;
	}

	private boolean isComment(final int offset) {
		if(wordRule != null) {
			return wordRule.isComment(offset);
		}
		return false;
	}
	
	/*
	 * @see com.sap.ide.platform.common.ui.async.codecompletion.IAutoCodeCompletion#getCompletionProposalAutoActivationCharacters(ITextViewer)
	 */
	@Override
	public char[] getCompletionProposalAutoActivationCharacters(ITextViewer sourceViewer) {
		if(!isAutoCodeCompletionOn()) {
			return null;
		}
		
		if(sourceViewer == null) {
			return null;
		}
		
		final Point selectedRange = sourceViewer.getSelectedRange();
		return calculateAutoCompletionCharacters(sourceViewer.getDocument(), selectedRange);
	}

	@Override
	public char[] getCompletionProposalAutoActivationCharacters(ITextViewer sourceViewer, int offset) {
		if(!isAutoCodeCompletionOn()) {
			return null;
		}
		
		if(sourceViewer == null) {
			return null;
		}
		
		// Only the offset matters here; the length is zero.
		final Point selectedRange = new Point(offset, 0);
		return calculateAutoCompletionCharacters(sourceViewer.getDocument(), selectedRange);
	}
}
