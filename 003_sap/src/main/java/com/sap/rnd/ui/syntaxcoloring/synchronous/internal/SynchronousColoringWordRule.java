package com.sap.rnd.ui.syntaxcoloring.synchronous.internal;

import com.sap.cds.ddl.internal.parser.AnnotationUtil;
import com.sap.cds.ddl.internal.parser.DdlScanner;
import com.sap.cds.ddl.internal.parser.DdlTypeUsagePayload;
import com.sap.cds.ddl.parser.IDdlParser;
import com.sap.cds.ddl.parser.TokenUtil;
import com.sap.cds.ddl.ui.internal.Activator;
import com.sap.rnd.rndrt.Category;
import com.sap.rnd.rndrt.ErrorState;
import com.sap.rnd.rndrt.IByteCode;
import com.sap.rnd.rndrt.IPadFileResolver;
import com.sap.rnd.syntaxcoloring.synchronous.internal.ISynchronousColoringParser;
import com.sap.rnd.syntaxcoloring.synchronous.internal.ISynchronousColoringParserExtension;
import com.sap.rnd.ui.syntaxcoloring.internal.RndRuleBasedScanner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension4;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class SynchronousColoringWordRule implements IRule {

	private IToken defaultToken;
	private IToken keywordToken;
	private IToken stringLiteralToken;
	private IToken numberLiteralToken;
	private IToken commentToken;
	private IToken errorToken;
	private IToken typeUsageToken;
	private IToken annotationToken;
	private ISynchronousColoringParser parser;
	private IPadFileResolver resolver;
	/**
	 * Stamp of the document text the current index was built from; reparseIfNecessary compares it
	 * with the document's current stamp to decide whether to reparse.
	 */
	long lastModificationStamp = -1;

	/**
	 * Null until fillTokenMap first receives a non-null list; while null, evaluate consumes the
	 * rest of the document and every query method answers false.
	 */
	private IndexedTokens lastIndex;

	private IToken annotationErrorToken;

	Listener settingsChangeListener;

	IPropertyChangeListener propertyChangeListener;

	private final ISourceViewer sourceViewer;

	/**
	 * Token numbers of the literal kinds in the parser's byte code. The value -1 means not yet
	 * looked up; getTokenNumbers fills all of them in one pass and uses numIntConst as the marker.
	 */
	short numIntConst = -1;

	short numBinaryConst = -1;

	short numStringConst = -1;

	short numLongIntConst = -1;

	short numDecConst = -1;

	short numRealConst = -1;

	short numDateConst = -1;

	short numTimeConst = -1;

	short numTimeStampConst = -1;

	/**
	 * When true, type usages are recognized by a DdlTypeUsagePayload on the token; when false, by
	 * the colon heuristic in calculateTokenForTypeUsageBasedOnHeuristic.
	 */
	private boolean typeUsageColoringBasedOnRuleNames;

	/**
	 * When true, the parser only tokenizes and never runs a full parse, so tokens carry no parse
	 * results such as error states set by parsing.
	 */
	private boolean useTokenizerOnly;
	
	/**
	 * Set from the result of a full parse; while true, reparseIfNecessary parses only the
	 * scanner's damaged region instead of the whole document.
	 */
	private boolean lastParseRunHadTimeout = false;

	/**
	 * Compared by reference in parseDamageIfNecessary, so the same region object is not parsed
	 * twice in a row.
	 */
	private IRegion lastParsedDamage;
	private SynchronousPresentationReconciler presentationReconciler;

	

	/**
	 * Listeners are registered only when there is a viewer, since both color refresh and listener
	 * removal depend on its text widget.
	 */
	public SynchronousColoringWordRule(ISourceViewer sourceViewer, ISynchronousColoringParser parser, IPadFileResolver resolver) {
		this.parser = parser;
		this.resolver = resolver;
		this.sourceViewer = sourceViewer;
		
		if (sourceViewer != null) {
			addSettingsChangeListenerToUpdateColors();
			addDisposeListener();
		}
	}

	public void setUseTokenizerOnly (final boolean useTokenizerOnly) {
		this.useTokenizerOnly = useTokenizerOnly;
	}

	public void setTypeUsageColoringBasedOnRuleNames(final boolean typeUsageColoringBasedOnRuleNames) {
		this.typeUsageColoringBasedOnRuleNames = typeUsageColoringBasedOnRuleNames;
	}

	/**
	 * Looks up the literal token numbers lazily on first use; this requires the parser to hold
	 * cached byte code at that point.
	 */
	private void getTokenNumbers () {

		if (this.numIntConst > -1) {
			return;
		}

		final IByteCode byteCode = this.parser.getCachedByteCode();

		this.numIntConst = byteCode.getTokenIndex("#INT_CONST#");

		this.numBinaryConst = byteCode.getTokenIndex("#BINARY_CONST#");

		this.numStringConst = byteCode.getTokenIndex("#STR_CONST#");

		this.numLongIntConst = byteCode.getTokenIndex("#LINT_CONST#");

		this.numDecConst = byteCode.getTokenIndex("#DEC_CONST#");

		this.numRealConst = byteCode.getTokenIndex("#REAL_CONST#");

		this.numDateConst = byteCode.getTokenIndex("#DATE_CONST#");

		this.numTimeConst = byteCode.getTokenIndex("#TIME_CONST#");

		this.numTimeStampConst = byteCode.getTokenIndex("#TIMESTAMP_CONST#");

	}

	/**
	 * Both listeners are registered globally, on the Display and on the JFace color registry, so
	 * they are removed when the editor's widget is disposed and stop calling updateTokens for a
	 * viewer that is gone.
	 */
	private void addDisposeListener() {
		if (sourceViewer != null) {
			final StyledText tw = sourceViewer.getTextWidget();
			if (tw != null) {
				tw.addDisposeListener(new DisposeListener() {
					@Override
					public void widgetDisposed(DisposeEvent e) {
						if (settingsChangeListener != null) {
							Display.getCurrent().removeListener(SWT.Settings, settingsChangeListener);
							settingsChangeListener = null;
						}

						if (propertyChangeListener != null) {
							ColorRegistry colorRegistry = JFaceResources.getColorRegistry();
							colorRegistry.removeListener(propertyChangeListener);
							propertyChangeListener = null;
						}
					}
				});
			}
		}
	}

	/**
	 * Listens to two sources of color changes: SWT.Settings events on the Display, and property
	 * changes in the JFace color registry. Display.getCurrent() is null off the UI thread, and
	 * Platform.isRunning() is false outside a running OSGi platform; in either case that listener
	 * is skipped.
	 */
	private void addSettingsChangeListenerToUpdateColors() {

		settingsChangeListener = new Listener() {
			@Override
			public void handleEvent(Event event) {
				updateTokens();
			}
		};
		if (Display.getCurrent() != null) {
			Display.getCurrent().addListener(SWT.Settings, settingsChangeListener);
		}
		if (Platform.isRunning()) {
			ColorRegistry colorRegistry = JFaceResources.getColorRegistry();
			propertyChangeListener = new IPropertyChangeListener() {

				@Override
				public void propertyChange(PropertyChangeEvent event) {
					updateTokens();
				}
			};
			colorRegistry.addListener(propertyChangeListener);
		}
	}

	/**
	 * Rebuilds every color token from a fresh factory, then invalidates the viewer's presentation
	 * so the text is recolored with the new tokens.
	 */
	private void updateTokens() {
		final SynchronousPresentationReconcilerFactory f = new SynchronousPresentationReconcilerFactory();
		setColoringTokens(f.getDefaultToken(), f.getKeywordToken(), f.getStringLiteralToken(), f.getNumberLiteralToken(), f.getCommentToken(), f.getErrorToken(), f.getTypeUsageToken(), f.getAnnotationToken(), f.getAnnotationErrorToken());
		if (sourceViewer != null) {
			sourceViewer.invalidateTextPresentation();
		}
	}
	
	@Override
	public IToken evaluate(final ICharacterScanner scanner) {
	
		// The cast requires the scanner to be an RndRuleBasedScanner, because the damage region
		// and document come from it.
		final RndRuleBasedScanner rbs = (RndRuleBasedScanner)scanner;
		reparseIfNecessary(rbs);

		if (this.lastIndex == null) {
			// consume all chars since there are no tokens to color them with
			while(scanner.read() != ICharacterScanner.EOF) {
			}
			return Token.EOF;
		}

		final int offset = rbs.getOffset();
		// Tokens are keyed by their start offset, so this lookup hits only when the scanner stands
		// exactly at a token start.
		final com.sap.rnd.rndrt.Token token = this.lastIndex.tokenByOffset.get(offset);
		
		// The offset is in a gap between tokens, such as whitespace. Example: offset 10 with the
		// next token at 14 reads offsets 10, 11 and 12, leaving the scanner at 13, one character
		// short of the token start, and returns UNDEFINED.
		if (token == null) {
			// advance the scanner up to the next known token
			final Integer higherKey = this.lastIndex.tokenByOffset.higherKey(offset);
			if (higherKey != null) {
				for (int i=offset; i<higherKey-1; i++) {
					final int c = scanner.read();
					if (c == ICharacterScanner.EOF) {
						return Token.EOF;
					}
				}
			}
			
			// Already one character before the next token: reading and then unreading detects EOF
			// without moving the scanner.
			if (higherKey != null && offset == higherKey - 1) {
				final int c = scanner.read();
				if (c == ICharacterScanner.EOF) {
					return Token.EOF;
				}
				scanner.unread();
			}
			
			return Token.UNDEFINED;
		}

		// Consumes exactly the lexeme's length. Hitting EOF part-way means the scanned text ends
		// inside the token; for a comment, the full comment region is handed back to the
		// reconciler for highlighting.
		for (int q=0; q<token.m_lexem.length(); q++) {
			final int c = scanner.read();
			if (c == ICharacterScanner.EOF) {
				if (Category.CAT_COMMENT.equals(token.m_category)) {
					retriggerColoring(token.m_offset, token.m_lexem.length());
				}
				return Token.EOF;
			}
		}
		
		// Annotations are checked before the generic error test, so an erroneous annotation gets
		// its own error color instead of errorToken.
		final Object payload = token.getPayload();
		if (payload instanceof DdlScanner.AnnotationPayload) {
			if (token.m_err_state.equals(ErrorState.Erroneous)) {
				return annotationErrorToken;
			}
			return annotationToken;
		}

		if (token.m_err_state.equals(ErrorState.Erroneous)) {
			return errorToken;
		}

		// keywords and operators are recognized by the token category
		if (Category.CAT_KEYWORD.equals(token.m_category) || Category.CAT_MAYBE_KEYWORD.equals(token.m_category) || Category.CAT_STRICT_KEYWORD.equals(token.m_category) || Category.CAT_OPERATOR.equals(token.m_category)) {
			return keywordToken;
		}

		if (Category.CAT_COMMENT.equals(token.m_category)) {
			return commentToken;
		}

		// The literal token numbers are resolved only when a token reaches this point, so the byte
		// code is read at most once per rule.
		getTokenNumbers();

		// A literal whose number matches none of these kinds falls through to the type-usage
		// checks and, failing those, to defaultToken.
		if (Category.CAT_LITERAL.equals(token.m_category) || Category.CAT_NUMERICAL_LITERAL.equals(token.m_category)) {
			if (token.m_num == this.numStringConst) {
				return stringLiteralToken;
			} else if (token.m_num == this.numIntConst
					|| token.m_num == this.numBinaryConst
					|| token.m_num == this.numLongIntConst
					|| token.m_num ==this.numDecConst
					|| token.m_num == this.numRealConst
					|| token.m_num == this.numDateConst
					|| token.m_num == this.numTimeConst
					|| token.m_num == this.numTimeStampConst) {
				return numberLiteralToken;
			}
		}
		
		if (this.typeUsageColoringBasedOnRuleNames) {
			if (token.getPayload() instanceof DdlTypeUsagePayload) {
				return typeUsageToken;
			}
		}
		else {
			final IToken t = calculateTokenForTypeUsageBasedOnHeuristic(scanner, token);
			if (t != null)
				return t;
		}
		
		return defaultToken;
	}

	/**
	 * Needs both a reconciler and a viewer; without either one, the comment region is not
	 * recolored.
	 */
	private void retriggerColoring(final int offset, final int length) {
		if (this.presentationReconciler != null && this.sourceViewer != null) {
			this.presentationReconciler.showHighlightingInEditor(this.sourceViewer, new Region(offset, length));
		}
	}

	/*
	 * colors type usage names in specific contexts
	 */
	private IToken calculateTokenForTypeUsageBasedOnHeuristic(final ICharacterScanner scanner,
																final com.sap.rnd.rndrt.Token token) {
		// A token whose previous non-comment token is ":" is treated as a type usage, unless the
		// non-comment token two places before the colon is "[". Example: "[ x : T" gives previous
		// ":", grandPrevious "x", grandGrandPrevious "[", so T keeps defaultToken. The earlier
		// positions come from indexOf, which returns the first equal entry in the list.
		final Integer ind = this.lastIndex.indexByToken.get(token);
		if (ind != null && ind > 0) {
			final com.sap.rnd.rndrt.Token previous = getPreviousIgnoringComments(this.lastIndex.tokens, ind);
			if (previous != null && ":".equals(previous.m_lexem)) {
				//check whether 2 tokens before there's a "[" token - in that case it's an array
				com.sap.rnd.rndrt.Token grandPrevious = getPreviousIgnoringComments(this.lastIndex.tokens, this.lastIndex.tokens.indexOf(previous));
				if (grandPrevious != null) {
					com.sap.rnd.rndrt.Token grandGrandPrevious = getPreviousIgnoringComments(this.lastIndex.tokens, this.lastIndex.tokens.indexOf(grandPrevious));
					if (grandGrandPrevious != null && "[".equals(grandGrandPrevious.m_lexem)) {
						return defaultToken;
					}
				}
				
				// Consumes the rest of a dotted name so the whole qualified name is colored as one
				// type-usage token.
				consumeNextFullyQualifiedName(scanner, token, ind);
				
				return typeUsageToken;
			}
		}
		return null;
	}

	/**
	 * From ind + 1, each "." steps the index by two, past the dot and the following name part;
	 * after the loop, i - 1 is the last name part. Example: a(5) .(6) b(7) .(8) c(9) ;(10) stops
	 * at 10, then i = 9, and the scanner reads from the end of a to the end of c. With no dot, i
	 * returns to ind and nothing is read. Exceptions, such as running off the list, are swallowed.
	 */
	private void consumeNextFullyQualifiedName(ICharacterScanner scanner, final com.sap.rnd.rndrt.Token token, final Integer ind) {
		// consume all further chars which are a fully qualified name
		try {
			int i = ind + 1;
			while (true) {
				com.sap.rnd.rndrt.Token t = this.lastIndex.tokens.get(i);
				if (!t.m_lexem.equals(".")) {
					break;
				}
				i+=2;
			}
			i--;
			if (i > ind) {
				// advance the scanner to the end of the qualified name
				int lastEnd = token.m_offset+token.m_lexem.length();
				com.sap.rnd.rndrt.Token endToken = this.lastIndex.tokens.get(i);
				// If the token before the stopping point is a comment, the name is taken to end at
				// the token before it.
				if (Category.CAT_COMMENT.equals(endToken.m_category)) {
					endToken = this.lastIndex.tokens.get(i-1);
				}
				final int newEnd = endToken.m_offset + endToken.m_lexem.length();
				for (int q=lastEnd; q<newEnd; q++) {
					scanner.read();
				}
			}
		} catch (Exception e) {	}
	}

	
	/**
	 * The document must implement IDocumentExtension4 because of the stamp cast. In timeout mode
	 * only a non-null damage is parsed; otherwise a full parse runs only when the stamp has
	 * changed.
	 */
	public void reparseIfNecessary (final RndRuleBasedScanner rbs) {
		IDocument document = rbs.getDocument();

		if (!isValidDocument(document))
			return;
		

		final long modificationStamp = ((IDocumentExtension4)document).getModificationStamp();

		if (lastParseRunHadTimeout) {
			if (rbs.damage != null) {
				parseDamageIfNecessary(document, rbs.damage, modificationStamp);
			}
		} else {
			if (this.lastModificationStamp != modificationStamp) {
				boolean timeout = parseCompleteSource(document, modificationStamp, rbs.damage);
				lastParseRunHadTimeout = timeout;
			}
		}
		
	}

	/**
	 * Hook for subclasses to skip reparsing; here every document is accepted.
	 */
	protected boolean isValidDocument(IDocument document) {
		return true;
	}

	/**
	 * Walks backwards from ind - 1, skipping comments, and stops with null at the list start or at
	 * a null entry.
	 */
	private com.sap.rnd.rndrt.Token getPreviousIgnoringComments(List<com.sap.rnd.rndrt.Token> tokens, int ind) {
		while (--ind >= 0) {
			com.sap.rnd.rndrt.Token previous = tokens.get(ind);
			if (previous == null)
				return null;
			if (!Category.CAT_COMMENT.equals(previous.m_category)) {
				return previous;
			}
		}
		return null;
	}

	/**
	 * Throws BadLocationException when the region lies outside the document.
	 */
	private String getSourceForDamage(IDocument document, IRegion damage) throws BadLocationException {
		final int offset = damage.getOffset();
		final int len = damage.getLength();
		final String source = document.get(offset,  len);
		return source;
	}
	
	private void parseDamageIfNecessary (final IDocument document, final IRegion damage, final long modificationStamp) {
		
		if (damage == this.lastParsedDamage) {
			return;
		}

		// An unchanged stamp means the text has not changed since the last run, so this pass only
		// tokenizes and does not parse.
		boolean useTokenizerNow = false;
		if (modificationStamp == this.lastModificationStamp) {
			useTokenizerNow = true;
		}

		// The stamp is recorded before parsing, so a failing parse below does not cause an
		// immediate retry for the same text.
		this.lastModificationStamp= modificationStamp;
		
		try {
			
			int offset = damage.getOffset();
			final int len = damage.getLength();
					
			List<com.sap.rnd.rndrt.Token> tokens = null;
			
			
			// Parsing is used only for a partial region. A damage that covers the whole document,
			// tokenizer-only mode, or an unchanged stamp all take the tokenize branch.
			if (len != document.getLength() && !this.useTokenizerOnly && !useTokenizerNow) {
				
				tokens = parseAlreadyScannedTokens(modificationStamp, false);
				
				if (tokens != null) {
					// cached tokens already carry document offsets
					offset = 0;
				}

				if (tokens == null) {
					// Tokens parsed from the damage substring have offsets relative to its start;
					// fillTokenMap shifts them by the damage offset. Example: damage at 200 with a
					// token at 5 gives the index key 205.
					tokens = this.parser.parseSource(this.resolver, getSourceForDamage(document, damage));
				}

			} else {
				
				tokens = getAlreadyScannedTokens(modificationStamp);
				
				if (tokens != null) {
					// cached tokens already carry document offsets
					offset = 0;
				}

				if (tokens == null) {
					tokens = this.parser.tokenize(this.resolver, getSourceForDamage(document, damage));
				}
			}
			
			fillTokenMap(tokens, offset);
			this.lastParsedDamage = damage;
				
		} catch (BadLocationException e) {
			Activator.log(e);
			// The failing region is recorded as parsed, so the same damage object is not retried.
			this.lastParsedDamage = damage;
		}
		
	}

	/**
	 * Holds at most one entry, because each put clears it first: [token list, start token index,
	 * end token index], keyed by modification stamp.
	 */
	private final Map<Long, Object[]> scannedTokensByModificationStampForNextParseRun = new HashMap<>();
	
	public void putScannedTokensByModifcationStampToCache (final long modificationStamp, final List<com.sap.rnd.rndrt.Token> tokens, final int startTokenIndex, final int endTokenIndex) {
		scannedTokensByModificationStampForNextParseRun.clear();
		Object[] value = new Object[] { tokens, startTokenIndex, endTokenIndex };
		scannedTokensByModificationStampForNextParseRun.put(modificationStamp, value);

	}
	
	/**
	 * Returns the cached list for the stamp, ignoring its index range; otherwise tokenizes the
	 * source without storing the result.
	 */
	public List<com.sap.rnd.rndrt.Token> getFromCacheOrTokenize(final String source, final long modificationStamp) {
		Object[] objects = scannedTokensByModificationStampForNextParseRun.get(modificationStamp);
		if (objects != null) {
			return (List<com.sap.rnd.rndrt.Token>)objects[0];
		}
		final List<com.sap.rnd.rndrt.Token> tokens = this.parser.tokenize(this.resolver, source);
		return tokens;
	}
	
	/**
	 * Records the damage after a full parse, so a following parseDamageIfNecessary with the same
	 * region object returns early.
	 */
	public boolean parseCompleteSource(IDocument document, long modificationStamp, IRegion damage) {
		final boolean timeout = parseCompleteSource(document, modificationStamp);
		this.lastParsedDamage = damage;
		return timeout;
	}
	
	public boolean parseSource(IDocument document, long modificationStamp, IRegion damage) {
		final boolean timeout = parseSource(document, modificationStamp);
		this.lastParsedDamage = damage;
		return timeout;
	}
	
	private List<com.sap.rnd.rndrt.Token> getAlreadyScannedTokens(long modificationStamp) {
		Object[] objects = scannedTokensByModificationStampForNextParseRun.get(modificationStamp);
		if (objects != null) {
			List<com.sap.rnd.rndrt.Token> tokens = (List<com.sap.rnd.rndrt.Token>)objects[0];
			return tokens;
		}		
		return null;
	}
	
	/**
	 * Only a parser implementing the extension can reparse cached tokens. With allTokens, the
	 * range widens to the whole list (0 to size); otherwise the cached sub-range is parsed.
	 */
	private List<com.sap.rnd.rndrt.Token> parseAlreadyScannedTokens(long modificationStamp, boolean allTokens) {
		if (this.parser instanceof ISynchronousColoringParserExtension) {
			Object[] objects = scannedTokensByModificationStampForNextParseRun.get(modificationStamp);
			if (objects != null) {
				List<com.sap.rnd.rndrt.Token> tokens = (List<com.sap.rnd.rndrt.Token>)objects[0];
				int startTokenIdx = (Integer) objects[1];
				int endTokenIdx = (Integer) objects[2];
				if (allTokens) {
					startTokenIdx = 0;
					endTokenIdx = tokens.size();
				}
				tokens = ((ISynchronousColoringParserExtension)parser).parseTokens(this.resolver,tokens,startTokenIdx,endTokenIdx);
				return tokens;
			}
		}
		return null;
	}
	

	/*
	 * Tries to parse as well as possible. 
	 * If parse goes wrong, the scanner has at least enough information to tokenize (if applicable)
	 */
	public boolean parseCompleteSource (IDocument document, long modificationStamp) {

		// Always reads the whole document, so tokens keep document offsets and fillTokenMap gets a
		// start offset of 0.
		final String source = document.get();
		List<com.sap.rnd.rndrt.Token> tokens;
		if (this.useTokenizerOnly) {
			tokens = this.parser.tokenize(this.resolver, source);
		} else {
			
			tokens = parseAlreadyScannedTokens(modificationStamp, true);
			
			if (tokens == null) {
				tokens = this.parser.parseSource(this.resolver, source);
			}
		}
		
		// The timeout flag is queried from the parser after either branch, and it decides whether
		// reparseIfNecessary switches to damage-only parsing.
		boolean timeout = this.parser.lastParseSourceRunHadTimeout();

		fillTokenMap(tokens, 0);
		lastModificationStamp = modificationStamp;
		
		return timeout;
	}
	
	/*
	 * Tries to parse as well as possible. 
	 * If parse goes wrong, the scanner has at least enough information to tokenize (if applicable)
	 */
	public boolean parseSource (IDocument document, long modificationStamp) {

		// Runs the same steps as parseCompleteSource: tokenize or parse the whole text, index it
		// and record the stamp.
		final String source = document.get();
		
		List<com.sap.rnd.rndrt.Token> tokens;
		
		if (this.useTokenizerOnly) {
			tokens = this.parser.tokenize(this.resolver, source);
		} else {
			tokens = parseAlreadyScannedTokens(modificationStamp, true);
			
			if (tokens == null) {
				tokens = this.parser.parseSource(this.resolver, source);
			}
		}
		
		boolean timeout = this.parser.lastParseSourceRunHadTimeout();
		
		fillTokenMap(tokens, 0);
		lastModificationStamp = modificationStamp;
		
		return timeout;
	}
	
	/**
	 * A null list leaves the previous index in place. The new index is assigned to lastIndex only
	 * after it is complete. Each character of an erroneous token is marked in errorByOffset; for
	 * example, a token at 3 with length 4 and start offset 100 marks 103 to 106. If two tokens
	 * share an offset, the later one wins in tokenByOffset.
	 */
	private void fillTokenMap (final List<com.sap.rnd.rndrt.Token> tokens, int startOffset) {
		if (tokens == null)
			return;
		final IndexedTokens index = new IndexedTokens(tokens, new HashMap<com.sap.rnd.rndrt.Token, Integer>() , new TreeMap<Integer, com.sap.rnd.rndrt.Token>() , new HashMap<Integer, Boolean>() );
		for (int i=0; i<tokens.size(); i++) {
			final com.sap.rnd.rndrt.Token t = tokens.get(i);
			index.indexByToken.put(t, i);
			index.tokenByOffset.put(t.m_offset+startOffset, t);
			if (ErrorState.Erroneous.equals(t.m_err_state)) {
				for (int q=t.m_offset; q<t.m_offset+t.m_lexem.length(); q++) {
					index.errorByOffset.put(q+startOffset, true);
				}
			}
		}
		lastIndex = index;
	}

	public IndexedTokens getLastIndexedTokens() {
		return this.lastIndex;
	}

	/**
	 * Four views over one token list: the list in parse order, each token's position in it, tokens
	 * by shifted start offset, and erroneous character offsets.
	 */
	public static class IndexedTokens {
		public List<com.sap.rnd.rndrt.Token> tokens;
		public Map<com.sap.rnd.rndrt.Token, Integer> indexByToken;
		public NavigableMap<Integer, com.sap.rnd.rndrt.Token> tokenByOffset;
		public Map<Integer, Boolean> errorByOffset;
		
		public IndexedTokens(List<com.sap.rnd.rndrt.Token> tokens,
				Map<com.sap.rnd.rndrt.Token, Integer> indexByToken,
				NavigableMap<Integer, com.sap.rnd.rndrt.Token> tokenByOffset,
				Map<Integer, Boolean> errorByOffset) {
			super();
			this.tokens = tokens;
			this.indexByToken = indexByToken;
			this.tokenByOffset = tokenByOffset;
			this.errorByOffset = errorByOffset;
		}
	}

	public boolean isInMultilineComment(final int end) {
		try {
			if (this.lastIndex == null)
				return false;

			Integer lowerKey = null;
			if (this.lastIndex.tokenByOffset.containsKey(end)) {
				lowerKey = end;
			} else {
				lowerKey = this.lastIndex.tokenByOffset.lowerKey(end);
			}
			if (lowerKey == null)
				return false;
			com.sap.rnd.rndrt.Token token = this.lastIndex.tokenByOffset.get(lowerKey);
			if (token != null && Category.CAT_COMMENT.equals(token.m_category) && token.m_lexem.contains("/*")) {
				return true;
			}
			return false;
		} catch (Exception e) {
			// lookups on an outdated index may fail - ignore them
			return false;
		}
	}

	/**
	 * The start snaps forward to the next token start and the end snaps back to the previous one;
	 * every token in between, inclusive, is checked for an error. When no such neighbour exists,
	 * higherEntry or lowerEntry returns null, and the resulting exception yields false.
	 */
	public boolean hasError(final int start, final int end) {
		try {
			if (this.lastIndex != null) {
				com.sap.rnd.rndrt.Token startToken = this.lastIndex.tokenByOffset.get(start);
				if (startToken == null) {
					startToken = this.lastIndex.tokenByOffset.higherEntry(start).getValue();
				}
				com.sap.rnd.rndrt.Token endToken = this.lastIndex.tokenByOffset.get(end);
				if (endToken == null) {
					endToken = this.lastIndex.tokenByOffset.lowerEntry(end).getValue();
				}
				Integer startI = this.lastIndex.indexByToken.get(startToken);
				Integer endI = this.lastIndex.indexByToken.get(endToken);
				if (startI != null && endI != null) {
					for (int i=startI; i<=endI; i++) {
						com.sap.rnd.rndrt.Token t = this.lastIndex.tokens.get(i);
						if (t.m_err_state.equals(ErrorState.Erroneous)) {
							return true;
						}
					}
					return false;
				}
			}
			return false;
		} catch (Exception e) {
			// lookups on an outdated index may fail - ignore them
			return false;
		}
	}

	/**
	 * dispose is called before the tokens are replaced; it is empty here and serves as a hook for
	 * subclasses.
	 */
	public void setColoringTokens(final IToken defaultToken, final IToken keywordToken, final IToken stringLiteralToken, final IToken numberLiteralToken, final IToken commentToken, final IToken errorToken, final IToken typeUsageToken, final IToken annotationToken, final IToken annotationErrorToken) {
		dispose();
		this.defaultToken = defaultToken;
		this.keywordToken = keywordToken;
		this.stringLiteralToken = stringLiteralToken;
		this.numberLiteralToken = numberLiteralToken;
		this.commentToken = commentToken;
		this.errorToken = errorToken;
		this.typeUsageToken = typeUsageToken;
		this.annotationToken = annotationToken;
		this.annotationErrorToken = annotationErrorToken;
	}

	public void dispose() {
	}

	/**
	 * Looks up a single character offset; offsets inside tokens that are not erroneous have no
	 * entry and yield false.
	 */
	public boolean isError(final int offset) {
		if (this.lastIndex == null)
			return false;
		final Boolean b = this.lastIndex.errorByOffset.get(offset);
		if (b != null && b)
			return true;
		return false;
	}

	/**
	 * Uses the token starting at or before offset. Because the test is >=, the offset just past
	 * the end also counts: a comment at 10 with length 5 covers 10 to 14, and 15 still returns
	 * true.
	 */
	public boolean isComment(final int offset) {
		if (this.lastIndex != null) {
			com.sap.rnd.rndrt.Token token = this.lastIndex.tokenByOffset.get(offset);
			if (token == null) {
				final Integer lowerKey = this.lastIndex.tokenByOffset.lowerKey(offset);
				if (lowerKey != null) {
					token = this.lastIndex.tokenByOffset.get(lowerKey);
				}
			}
			if (token != null && Category.CAT_COMMENT.equals(token.m_category)) {
				if (token.m_offset+token.m_lexem.length() >= offset) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same lookup as isComment, with the keyword test delegated to TokenUtil.
	 */
	public boolean isKeyword(final int offset) {
		if (this.lastIndex != null) {
			com.sap.rnd.rndrt.Token token = this.lastIndex.tokenByOffset.get(offset);
			if (token == null) {
				final Integer lowerKey = this.lastIndex.tokenByOffset.lowerKey(offset);
				if (lowerKey != null) {
					token = this.lastIndex.tokenByOffset.get(lowerKey);
				}
			}
			if (token != null && TokenUtil.isKeyword(token)) {
				if (token.m_offset+token.m_lexem.length() >= offset) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same lookup as isComment, with the annotation test delegated to AnnotationUtil.
	 */
	public boolean isAnnotation(final int offset) {
		if (this.lastIndex != null) {
			com.sap.rnd.rndrt.Token token = this.lastIndex.tokenByOffset.get(offset);
			if (token == null) {
				final Integer lowerKey = this.lastIndex.tokenByOffset.lowerKey(offset);
				if (lowerKey != null) {
					token = this.lastIndex.tokenByOffset.get(lowerKey);
				}
			}
			if (token != null && AnnotationUtil.isAnnotation(token)) {
				if (token.m_offset + token.m_lexem.length() >= offset) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same lookup as isComment, but matches only CAT_LITERAL, not CAT_NUMERICAL_LITERAL.
	 */
	public boolean isLiteral(final int offset) {
		if (this.lastIndex != null) {
			com.sap.rnd.rndrt.Token token = this.lastIndex.tokenByOffset.get(offset);
			if (token == null) {
				final Integer lowerKey = this.lastIndex.tokenByOffset.lowerKey(offset);
				if (lowerKey != null) {
					token = this.lastIndex.tokenByOffset.get(lowerKey);
				}
			}
			if (token != null && Category.CAT_LITERAL.equals(token.m_category)) {
				if (token.m_offset+token.m_lexem.length() >= offset) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Finds the literal the same way as isLiteral, then returns whether AnnotationUtil classifies
	 * it as an annotation.
	 */
	public boolean isAnnotationLiteral(final int offset) {
		if (this.lastIndex != null) {
			com.sap.rnd.rndrt.Token token = this.lastIndex.tokenByOffset.get(offset);
			if (token == null) {
				final Integer lowerKey = this.lastIndex.tokenByOffset.lowerKey(offset);
				if (lowerKey != null) {
					token = this.lastIndex.tokenByOffset.get(lowerKey);
				}
			}
			if (token != null && Category.CAT_LITERAL.equals(token.m_category)) {
				if (token.m_offset+token.m_lexem.length() >= offset) {
					return AnnotationUtil.isAnnotation(token);
				}
			}
		}
		return false;
	}

	public void setParser(final IDdlParser p) {
		this.parser = p;
	}

	public void setPadFileResolver(final IPadFileResolver r) {
		this.resolver = r;
	}

	/**
	 * The next comparison in reparseIfNecessary then sees a stamp different from -1 and parses
	 * again.
	 */
	public void resetLastModificationTimestamp() {
		// Set back to the initial value, so the next run parses fully.
		this.lastModificationStamp = -1;
	}

	public void setPresentationReconciler(
			SynchronousPresentationReconciler presentationReconciler) {
		this.presentationReconciler = presentationReconciler;
	}

	public ISynchronousColoringParser getParser() {
		return this.parser;
	}

	/**
	 * With forceRefresh, the stamp is reset so the next evaluate reparses with the new parser
	 * instead of reusing the index built by the old one.
	 */
	public void updateParser(final ISynchronousColoringParser rndParser, final IPadFileResolver padFileResolver, final boolean forceRefresh) {
		this.parser = rndParser;
		this.resolver = padFileResolver;
		if (forceRefresh) {
			resetLastModificationTimestamp();
		}
	}

}
