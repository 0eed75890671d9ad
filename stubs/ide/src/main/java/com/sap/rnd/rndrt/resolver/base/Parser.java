/*
 * Stand-in for the parser runtime class of the same name (com.sap.rnd.rndrt.resolver.base), which
 * is not available from any registry. Only the members that the DDL parser calls are here.
 */
package com.sap.rnd.rndrt.resolver.base;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.sap.rnd.rndrt.Category;
import com.sap.rnd.rndrt.CursorPos;
import com.sap.rnd.rndrt.ErrorState;
import com.sap.rnd.rndrt.IByteCode;
import com.sap.rnd.rndrt.IByteCodeTokenInfo;
import com.sap.rnd.rndrt.IHaltedCallback;
import com.sap.rnd.rndrt.IParserScanner;
import com.sap.rnd.rndrt.IRNDContext;
import com.sap.rnd.rndrt.IRuleInfo;
import com.sap.rnd.rndrt.IStackframe;
import com.sap.rnd.rndrt.ITokenIndexResolver;
import com.sap.rnd.rndrt.Scanner;
import com.sap.rnd.rndrt.ScannerState;
import com.sap.rnd.rndrt.Token;

/**
 * Parse engine for grammars written as Java code. A subclass implements {@link #parseInput(String)}
 * with one method a rule; the rules use {@link #enterRule}, {@link #exitRule}, {@link #isNext},
 * {@link #match} and {@link #consume}. The engine walks the scanner's tokens (comments and line
 * breaks skipped by the scanner), keeps the stack of active rules, marks the token where the
 * grammar fails as {@link ErrorState#Erroneous}, asks the halted callback whenever the interval has
 * passed, and, in a completion mode, records the keywords (matching the text typed before the
 * cursor) and placeholders such as #ID# that the grammar asks for at the cursor token (#ANYKW#),
 * one completion path each.
 */
public class Parser {

	/** Thrown by {@link #syntaxError()}; grammars catch it where they resynchronise. */
	public static class SyntaxError extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public SyntaxError(String message) {
			super(message, null, false, false);
		}
	}

	/** Ends a run: the halted callback said stop, or completion at the cursor is complete. */
	private static class StopRun extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final boolean halted;

		StopRun(boolean halted) {
			super(null, null, false, false);
			this.halted = halted;
		}
	}

	private static final class Frame implements IStackframe, IRuleInfo {
		final String ruleName;
		final Frame parent;
		final int firstTokenIndex;

		Frame(String ruleName, Frame parent, int firstTokenIndex) {
			this.ruleName = ruleName;
			this.parent = parent;
			this.firstTokenIndex = firstTokenIndex;
		}

		@Override
		public IRuleInfo getRuleInfo() {
			return this;
		}

		@Override
		public IStackframe getParent() {
			return parent;
		}

		@Override
		public int getFirstTokenIndex() {
			return firstTokenIndex;
		}

		@Override
		public String getRuleName() {
			return ruleName;
		}
	}

	private static final class Path implements IRNDPath, IRNDContext {
		final IStackframe frame;
		final Object completion;
		final int tokenIndex;

		Path(IStackframe frame, Object completion, int tokenIndex) {
			this.frame = frame;
			this.completion = completion;
			this.tokenIndex = tokenIndex;
		}

		@Override
		public Object getCompletion() {
			return completion;
		}

		@Override
		public IStackframe getStackframe() {
			return frame;
		}

		@Override
		public int getTokenIndex() {
			return tokenIndex;
		}
	}

	public IParserScanner m_scanner;
	public boolean m_resync;
	protected int m_completion_mode;
	protected IByteCode m_byte_code;
	private Deque<IRNDPath> m_completionPaths = new ArrayDeque<IRNDPath>();
	private String m_startRuleName;
	private boolean m_actionsOnError;
	private int m_currentTokenIndex;
	private int m_lastMatchedTokenIndex = -1;
	private Frame m_frame;
	private final Set<Short> m_expectedAtCursor = new LinkedHashSet<Short>();
	private IHaltedCallback m_halted;
	private int m_interval;
	private long m_lastHaltedCheck;

	public Parser(IByteCode byteCode, IParserScanner scanner) {
		m_byte_code = byteCode;
		m_scanner = scanner;
	}

	/** Scans the source, with the completion trigger at the given position (line -1: none). */
	public void setInput(String source, CursorPos start, CursorPos trigger, String unused) {
		((Scanner) m_scanner).setInput(source, start, trigger);
		resetInput();
	}

	/** Resets the parse state (not the tokens) to the scanner's read position. */
	public void resetInput() {
		m_completionPaths.clear();
		m_expectedAtCursor.clear();
		m_frame = null;
		m_lastMatchedTokenIndex = -1;
		m_currentTokenIndex = nextTokenIndex();
	}

	/** Hook called after the input was reset from outside. */
	public void onResetInput() {
	}

	public void setStartRuleName(String ruleName) {
		m_startRuleName = ruleName;
	}

	public void enableActionsOnError(boolean enable) {
		m_actionsOnError = enable;
	}

	protected boolean areActionsEnabledOnError() {
		return m_actionsOnError;
	}

	/**
	 * Parses all tokens from the first. Returns false only when the halted callback stopped the
	 * run before its end.
	 */
	public boolean run(int completionMode, IHaltedCallback halted, int interval) {
		m_completion_mode = completionMode;
		m_halted = halted;
		m_interval = interval;
		m_lastHaltedCheck = System.currentTimeMillis();
		m_scanner.setState(new ScannerState());
		resetInput();
		try {
			parseInput(m_startRuleName);
		} catch (StopRun e) {
			return !e.halted;
		} catch (SyntaxError e) {
			// the grammar did not recover; the failing token is already marked
		}
		return true;
	}

	/**
	 * The grammar: parses the tokens starting with the named rule (null: the grammar's default
	 * rule). Without a grammar nothing is parsed.
	 */
	protected void parseInput(String startRuleName) {
	}

	/**
	 * Called for each token that the grammar asks for at the cursor in a completion mode. The path
	 * carries a {@link TokenCoCoCompletion} with that token. Returns false to end the run.
	 */
	protected boolean onMatchCollectCompletionSuggestionsOrAbort(Token currentToken, short matchedTerminal,
			IRNDPath current, IRNDContext context) {
		m_completionPaths.add(current);
		return true;
	}

	// ---- grammar support ------------------------------------------------------------------

	protected void enterRule(String ruleName) {
		m_frame = new Frame(ruleName, m_frame, m_currentTokenIndex);
	}

	protected void exitRule() {
		if (m_frame != null) {
			m_frame = m_frame.parent;
		}
	}

	/** The active rule, to be handed back to {@link #restoreRule} after a caught error. */
	protected IStackframe currentRule() {
		return m_frame;
	}

	protected void restoreRule(IStackframe frame) {
		m_frame = (Frame) frame;
	}

	protected Token current() {
		return m_scanner.getInput().get(m_currentTokenIndex);
	}

	/** Index of the token the parser stands on. */
	public int getCurrentTokenIndex() {
		return m_currentTokenIndex;
	}

	protected boolean isAtEnd() {
		return current().m_num == m_byte_code.getTokenIndex("#EOF#");
	}

	protected boolean isAtCursor() {
		Token t = current();
		return m_completion_mode != 0 && t.m_num == m_byte_code.getTokenIndex("#ANYKW#")
				&& t.m_category == Category.CAT_INCOMPLETE;
	}

	/**
	 * Whether the current token can be taken as the given terminal: the same number, or, for the
	 * identifier terminal, a word that the scanner marked as possible keyword. At the cursor the
	 * terminal is recorded for completion and false is returned.
	 */
	protected boolean isNext(short terminal) {
		if (terminal < 0) {
			return false;
		}
		Token t = current();
		if (isAtCursor()) {
			collectAtCursor(t, terminal);
			return false;
		}
		if (t.m_num == terminal) {
			return true;
		}
		return terminal == m_byte_code.getActualNUMID() && t.m_category == Category.CAT_MAYBE_KEYWORD;
	}

	protected boolean isNext(String tokenName) {
		return isNext(m_byte_code.getTokenIndex(tokenName));
	}

	/** Consumes the current token as the given terminal, or fails with a syntax error. */
	protected Token match(short terminal) {
		if (!isNext(terminal)) {
			syntaxError();
		}
		Token t = current();
		if (terminal == m_byte_code.getActualNUMID()) {
			t.m_category = Category.CAT_IDENTIFIER;
		} else if (t.m_category == Category.CAT_MAYBE_KEYWORD) {
			t.m_category = Category.CAT_KEYWORD;
		}
		return consume();
	}

	protected Token match(String tokenName) {
		return match(m_byte_code.getTokenIndex(tokenName));
	}

	/** Consumes the current token whatever it is. */
	protected Token consume() {
		Token t = current();
		m_lastMatchedTokenIndex = m_currentTokenIndex;
		m_currentTokenIndex = nextTokenIndex();
		checkHalted();
		return t;
	}

	/**
	 * Marks the current token as erroneous and throws a {@link SyntaxError}. At the cursor in a
	 * completion mode the run ends instead, as completion is then complete.
	 */
	protected void syntaxError() {
		if (isAtCursor()) {
			throw new StopRun(false);
		}
		Token t = current();
		t.m_err_state = ErrorState.Erroneous;
		throw new SyntaxError("unexpected token '" + t.m_lexem + "' at offset " + t.m_offset);
	}

	/** Skips tokens until one of the given terminals, the cursor or the end is reached. */
	protected void skipTo(short... terminals) {
		while (!isAtEnd() && !isAtCursor()) {
			short num = current().m_num;
			for (short terminal : terminals) {
				if (num == terminal) {
					return;
				}
			}
			consume();
		}
	}

	private void collectAtCursor(Token t, short terminal) {
		String name = getByteCodeTokenInfo().getTokenNameUS(terminal);
		if (name == null || !m_expectedAtCursor.add(Short.valueOf(terminal))) {
			return;
		}
		// Placeholders (#ID#, constants) always count; of the other tokens only keywords that start
		// with the text typed before the cursor are proposed, no operators.
		boolean placeholder = name.length() > 1 && name.startsWith("#");
		String prefix = t.m_lexem == null ? "" : t.m_lexem.toLowerCase(Locale.ENGLISH);
		if (!placeholder && (!Character.isLetter(name.charAt(0))
				|| !name.toLowerCase(Locale.ENGLISH).startsWith(prefix))) {
			return;
		}
		List<Short> next = new ArrayList<Short>();
		next.add(Short.valueOf(terminal));
		Path path = new Path(m_frame, new TokenCoCoCompletion(next), m_currentTokenIndex);
		if (!onMatchCollectCompletionSuggestionsOrAbort(t, terminal, path, path)) {
			throw new StopRun(false);
		}
	}

	private void checkHalted() {
		if (m_halted == null) {
			return;
		}
		long now = System.currentTimeMillis();
		if (now - m_lastHaltedCheck >= m_interval) {
			m_lastHaltedCheck = now;
			if (!m_halted.run()) {
				throw new StopRun(true);
			}
		}
	}

	private int nextTokenIndex() {
		if (m_scanner instanceof Scanner) {
			return ((Scanner) m_scanner).getNextToken(0);
		}
		return Math.min(m_lastMatchedTokenIndex + 1, m_scanner.getInput().size() - 1);
	}

	// ---- queries ------------------------------------------------------------------------

	public List<IRNDPath> getCompletionPaths() {
		return new ArrayList<IRNDPath>(m_completionPaths);
	}

	/** The path of the active rule; it carries no completion. */
	public IRNDPath getCurrentPath() {
		return new Path(m_frame, null, m_currentTokenIndex);
	}

	public IByteCodeTokenInfo getByteCodeTokenInfo() {
		if (m_byte_code instanceof IByteCodeTokenInfo) {
			return (IByteCodeTokenInfo) m_byte_code;
		}
		return new IByteCodeTokenInfo() {
			@Override
			public String getTokenNameUS(short num) {
				return null;
			}
		};
	}

	/** Throws IndexOutOfBoundsException past the end. */
	public Token getTokenAt(int index) {
		return m_scanner.getInput().get(index);
	}

	public List<Token> getTokens() {
		return m_scanner.getInput();
	}

	public int getLastMatchedTokenIndex() {
		return m_lastMatchedTokenIndex;
	}

	public ITokenIndexResolver getTokenIndexResolver() {
		return m_byte_code;
	}

	/** The nearest token before the current one that is no comment, line break or blank. */
	public Token previousTokIgnoringNL() {
		List<Token> tokens = m_scanner.getInput();
		for (int i = Math.min(m_currentTokenIndex, tokens.size()) - 1; i >= 0; i--) {
			Token t = tokens.get(i);
			if (t.m_category != Category.CAT_COMMENT && t.m_category != Category.CAT_WS) {
				return t;
			}
		}
		return null;
	}
}
