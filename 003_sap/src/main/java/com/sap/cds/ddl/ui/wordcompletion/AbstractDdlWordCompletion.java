package com.sap.cds.ddl.ui.wordcompletion;

import com.sap.cds.ddl.internal.codecompletion.AbstractDdlCodeCompletionProposal.DdlCodeCompletionType;
import com.sap.cds.ddl.internal.formatter.DdlSourceFormattingStyle.WordFormattingEnum;
import com.sap.cds.ddl.internal.formatter.SapViewFormatter;
import com.sap.cds.ddl.ui.codecompletion.DdlCodeCompletionInsertionHelper;
import com.sap.cds.ddl.ui.internal.Activator;
import com.sap.cds.ddl.ui.viewer.AbstractDdlSourceViewer;
import com.sap.rnd.rndrt.IPadFileResolver;
import com.sap.rnd.rndrt.IRndParser;
import com.sap.rnd.ui.wordcompletion.RndWordCompletion;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * The source viewer must be an AbstractDdlSourceViewer for getParser and getPadFileResolver, which
 * cast without checking.
 */
public abstract class AbstractDdlWordCompletion extends RndWordCompletion {
	/**
	 * determines the start of the token that is replaced on insertion
	 */
	private final DdlCodeCompletionInsertionHelper insertionHelper = new DdlCodeCompletionInsertionHelper();

	/**
	 * creates a word completion without an editor<br>
	 * the given document is stored in the superclass field
	 * {@code documentViaConstructor} and is used whenever the source viewer has no
	 * document
	 *
	 * @see RndWordCompletion
	 *
	 * @param document
	 *            the document used when {@code sourceViewer.getDocument()} returns null
	 * @param sourceViewer
	 *            the GUI component this word completion is added to
	 * @param store
	 *            the preference store
	 */
	public AbstractDdlWordCompletion(IDocument document, ISourceViewer sourceViewer,
			IPreferenceStore store) {
		// No editor is passed here. The true flag matches the sortCompletionsByMostUsages
		// parameter of the other constructor.
		super(null, sourceViewer, store, true);

		// the superclass field is set via reflection
		try {
			Field field = RndWordCompletion.class.getDeclaredField("documentViaConstructor");
			if (field != null) {
				field.set(this, document);
			}
		} catch (Exception e) {
			// On any reflection failure the document stays unset, and getDocument then yields null
			// when the viewer has none.
			Activator.log(e);
		}
	}

	public AbstractDdlWordCompletion(AbstractTextEditor editor, ISourceViewer sourceViewer,
			IPreferenceStore store) {
		super(editor, sourceViewer, store);
	}

	public AbstractDdlWordCompletion(AbstractTextEditor editor, ISourceViewer sourceViewer,
			IPreferenceStore store, boolean sortCompletionsByMostUsages) {
		super(editor, sourceViewer, store, sortCompletionsByMostUsages);
	}

	/**
	 * Returns null on any reflection failure; the exception is only logged.
	 */
	private IDocument getDocumentViaReflection() {
		try {
			Field field = RndWordCompletion.class.getDeclaredField("documentViaConstructor");
			if (field == null) {
				return null;
			}
			IDocument document = (IDocument) field.get(this);
			return document;
		} catch (Exception e) {
			Activator.log(e);
		}
		return null;
	}

	@Override
	protected int getEmptyTextChangedEventDelay() {
		return 200;
	}

	@Override
	protected IRndParser getParser() {
		return ((AbstractDdlSourceViewer) sourceViewer).getParser();
	}

	@Override
	protected IPadFileResolver getPadFileResolver() {
		return ((AbstractDdlSourceViewer) sourceViewer).getPadFileResolver();
	}

	@Override
	protected void getInputSourceForCompletion(int offset, String[] retSource, int[] retLength) {
		IDocument document = getDocument();

		// no completion source directly after a tab or a line break
		try {
			// At offset 0 this throws BadLocationException and leaves retSource and retLength
			// unassigned. After a tab or newline only retSource is set.
			char charAtOffset = document.getChar(offset - 1);
			if ((charAtOffset == '\t') || (charAtOffset == '\n')) {
				retSource[0] = "";
				return;
			}

			// get the text content
			String source = document.get(0, offset);
			// The source is the text from the start up to the offset. For "select x" at offset 5
			// it is "selec" with length 5.
			retSource[0] = source;
			retLength[0] = offset;
		} catch (BadLocationException e) {
			// no assignment
		}
	}

	/**
	 * returns the document of the source viewer, or the document passed to the
	 * constructor if the source viewer has none
	 */
	private IDocument getDocument() {
		IDocument document = sourceViewer.getDocument();
		if (document == null) {
			document = getDocumentViaReflection();
		}
		return document;
	}

	@Override
	protected boolean isCodeCompletionBoxVisible() {
		if (sourceViewer instanceof AbstractDdlSourceViewer) {
			return ((AbstractDdlSourceViewer) sourceViewer).getConfiguration().isCodeCompletionBoxVisible();
		}
		// fall back in case another editor uses this class
		return false;
	}

	/**
	 * a token is the part of the text that will be replaced after user selects a
	 * completion from the box; it ends at the given offset
	 */
	@Override
	protected Token getTokenToBeReplacedDuringInsertion(int offset, String wordToBeAdded) {
		int startOfToken = insertionHelper.determineStartOfToken(getDocument(), offset, null);
		// For a token start of 10 and an offset of 13, the replaced range has length 3.
		return new Token(startOfToken, offset - startOfToken);
	}

	/**
	 * returns the completion word in the case the formatting style defines for keywords
	 *
	 * @param word
	 *            the code completion candidate
	 * @return {@code word} in the keyword case of the formatting style
	 */
	@Override
	protected String getCompletionWordInPreferredCase(String word) {
		word = getInPreferredCase(word, DdlCodeCompletionType.KEYWORD);
		return word;
	}

	/**
	 * see {@link #getCompletionWordInPreferredCase(String)}
	 */
	private String getInPreferredCase(String text, DdlCodeCompletionType type) {
		SapViewFormatter formatter = new SapViewFormatter();
		WordFormattingEnum style = WordFormattingEnum.LowerCase;
		if (type == DdlCodeCompletionType.KEYWORD) {
			style = formatter.getFormatingStyle().getKeywordFormatting();
		} else if ((type == DdlCodeCompletionType.ANNOTATION) || (type == DdlCodeCompletionType.ANNOTATION_VALUE)) {
			// do not change case for annotations
			return text;
		} else {
			style = formatter.getFormatingStyle().getIdentifierFormatting();
		}
		text = formatter.formatBasedOnFormattingSettings(text, style);
		return text;
	}

	// prefers the completion word, else the first completion that starts with the
	// lexem of the token at the offset
	@Override
	protected String selectBestCompletionWord(int offset, IDocument document, List<String> completions,
			String completionWord) {

		// The whole document is tokenized on every call.
		List<com.sap.rnd.rndrt.Token> tokens = getParser().tokenize(getPadFileResolver(), document.get());
		com.sap.rnd.rndrt.Token t = findTokenForOffset(tokens, offset);
		if (t != null) {
			// Locale.ENGLISH keeps lowercasing independent of the default locale.
			String lexem = t.m_lexem.toLowerCase(Locale.ENGLISH);
			String cw = completionWord.toLowerCase(Locale.ENGLISH);
			if (cw.startsWith(lexem)) {
				return completionWord;
			}
			if (completions != null) {
				for (String comp : completions) {
					if (comp == null) {
						continue;
					}
					String compLower = comp.toLowerCase(Locale.ENGLISH);
					if (compLower.startsWith(lexem)) {
						return comp;
					}
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * Returns the last token starting at or before the offset, or the one before an #EOF# token
	 * sitting exactly at the offset. For tokens at 0, 7 and 12 with offset 9, it returns the token
	 * at 7. It returns null if no token starts after the offset.
	 */
	private com.sap.rnd.rndrt.Token findTokenForOffset(List<com.sap.rnd.rndrt.Token> tokens, int offset) {
		com.sap.rnd.rndrt.Token prev = null;
		for (com.sap.rnd.rndrt.Token t : tokens) {
			if (t.m_offset > offset) {
				return prev;
			}
			if (("#EOF#".equalsIgnoreCase(t.m_lexem)) && (t.m_offset == offset)) {
				return prev;
			}
			prev = t;
		}
		return null;
	}

}
