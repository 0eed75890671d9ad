// Stand-in for the IDE's word completion library (not served by any registry): while the user
// types, asks the parser for the completions at the cursor, shows the best one in a small popup
// and inserts it on Tab (Escape hides it).
package com.sap.rnd.ui.wordcompletion;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextListener;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.AbstractTextEditor;

import com.sap.rnd.rndrt.IPadFileResolver;
import com.sap.rnd.rndrt.IRndParser;

public abstract class RndWordCompletion {

	/** The part of the text that an inserted word replaces. */
	public static class Token {
		public final int offset;
		public final int length;

		public Token(int offset, int length) {
			this.offset = offset;
			this.length = length;
		}
	}

	protected ISourceViewer sourceViewer;
	protected IDocument documentViaConstructor;

	private Shell popup;
	private String proposedWord;
	private int proposedOffset = -1;
	private int changeCounter;
	private ITextListener textListener;
	private VerifyKeyListener verifyKeyListener;

	public RndWordCompletion(AbstractTextEditor editor, ISourceViewer sourceViewer, IPreferenceStore store) {
		this(editor, sourceViewer, store, false);
	}

	/** The editor, store and sorting flag are not used: one word, the best, is proposed. */
	public RndWordCompletion(AbstractTextEditor editor, ISourceViewer sourceViewer, IPreferenceStore store,
			boolean sortCompletionsByMostUsages) {
		this.sourceViewer = sourceViewer;
	}

	protected int getEmptyTextChangedEventDelay() {
		return 0;
	}

	protected abstract IRndParser getParser();

	protected abstract IPadFileResolver getPadFileResolver();

	/** Fills retSource[0] with the source to complete and retLength[0] with its length. */
	protected abstract void getInputSourceForCompletion(int offset, String[] retSource, int[] retLength);

	protected boolean isCodeCompletionBoxVisible() {
		return false;
	}

	protected Token getTokenToBeReplacedDuringInsertion(int offset, String wordToBeAdded) {
		return new Token(offset, 0);
	}

	protected String getCompletionWordInPreferredCase(String word) {
		return word;
	}

	protected String selectBestCompletionWord(int offset, IDocument document, List<String> completions,
			String completionWord) {
		return completionWord;
	}

	private IDocument getDocument() {
		IDocument document = sourceViewer.getDocument();
		return document != null ? document : documentViaConstructor;
	}

	/** Starts proposing words while the user types, and inserting them on Tab. */
	public void addKeywordCompletionListener() {
		final StyledText text = sourceViewer.getTextWidget();
		textListener = e -> {
			final int counter = ++changeCounter;
			text.getDisplay().timerExec(getEmptyTextChangedEventDelay(), () -> {
				if (counter == changeCounter && !text.isDisposed()) {
					proposeWordAt(sourceViewer.getSelectedRange().x);
				}
			});
		};
		sourceViewer.addTextListener(textListener);
		verifyKeyListener = event -> handleKey(event);
		text.addVerifyKeyListener(verifyKeyListener);
	}

	private void proposeWordAt(int offset) {
		hideWordCompletionPopup();
		if (isCodeCompletionBoxVisible()) {
			return;
		}
		String[] source = new String[1];
		int[] length = new int[1];
		getInputSourceForCompletion(offset, source, length);
		if (source[0] == null || source[0].isEmpty() || !Character.isLetter(source[0].charAt(source[0].length() - 1))) {
			return;
		}
		String before = source[0].substring(0, length[0]);
		int line = 1;
		int lineStart = 0;
		for (int i = 0; i < before.length(); i++) {
			if (before.charAt(i) == '\n') {
				line++;
				lineStart = i + 1;
			}
		}
		List<String> completions = getParser().getCompletions(getPadFileResolver(), source[0], line,
				before.length() - lineStart + 1);
		if (completions == null || completions.isEmpty()) {
			return;
		}
		String word = selectBestCompletionWord(offset, getDocument(), completions, completions.get(0));
		if (word == null) {
			return;
		}
		proposedWord = getCompletionWordInPreferredCase(word);
		proposedOffset = offset;
		showPopup(offset);
	}

	private void showPopup(int offset) {
		StyledText text = sourceViewer.getTextWidget();
		popup = new Shell(text.getShell(), SWT.TOOL | SWT.ON_TOP | SWT.NO_FOCUS);
		popup.setLayout(new FillLayout());
		new Label(popup, SWT.NONE).setText(proposedWord + "  (Tab)");
		popup.pack();
		int widgetOffset = Math.max(0, Math.min(offset - sourceViewer.getVisibleRegion().getOffset(), text.getCharCount()));
		Point location = text.toDisplay(text.getLocationAtOffset(widgetOffset));
		popup.setLocation(location.x, location.y + text.getLineHeight());
		popup.setVisible(true);
	}

	private void handleKey(VerifyEvent event) {
		if (proposedWord == null) {
			return;
		}
		if (event.character == SWT.TAB) {
			Token token = getTokenToBeReplacedDuringInsertion(proposedOffset, proposedWord);
			try {
				getDocument().replace(token.offset, token.length, proposedWord);
				sourceViewer.setSelectedRange(token.offset + proposedWord.length(), 0);
				event.doit = false;
			} catch (BadLocationException e) {
				// the text changed since the word was proposed
			}
			hideWordCompletionPopup();
		} else if (event.character == SWT.ESC) {
			hideWordCompletionPopup();
			event.doit = false;
		}
	}

	public void hideWordCompletionPopup() {
		proposedWord = null;
		if (popup != null && !popup.isDisposed()) {
			popup.dispose();
		}
		popup = null;
	}

	public void dispose() {
		hideWordCompletionPopup();
		if (textListener != null) {
			sourceViewer.removeTextListener(textListener);
		}
		StyledText text = sourceViewer.getTextWidget();
		if (text != null && !text.isDisposed()) {
			if (verifyKeyListener != null) {
				text.removeVerifyKeyListener(verifyKeyListener);
			}
		}
	}
}
