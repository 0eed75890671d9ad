/*
 * Static helpers that find lexer tokens in token lists and collections: by character position, by
 * case-insensitive lexeme, or as the nearest neighbour that is not whitespace or a comment (and,
 * in one variant, not an ANYKW token). Position checks compare against m_offset and m_offset plus
 * the lexeme length. The two previous-token lookups share one private backward scan that returns
 * the token and its index together; the public wrappers unwrap it to a token or null, or to an
 * index or -1.
 */
package com.sap.cds.ddl.parser;

import com.sap.cds.ddl.internal.parser.SapDdlConstants;
import com.sap.rnd.rndrt.Category;
import com.sap.rnd.rndrt.Token;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class TokenUtil {
	/**
	 * getUniqueAliasName appends 1, 2, 3 and so on to this prefix until the name is free.
	 */
	private static final String aliasNamePrefix = "alias";

	/**
	 * Returns the first token in iteration order whose span contains the offset, as isInToken
	 * defines it. Because that check includes the end position, an offset where one token ends and
	 * the next begins matches whichever comes first.
	 */
	public static Token getTokenByOffset(Collection<Token> hiddenTokenCollection, int offset) {
		if (hiddenTokenCollection == null || hiddenTokenCollection.size() == 0) {
			return null;
		}

		Iterator<Token> iter = hiddenTokenCollection.iterator();
		Token tmp = null;

		while (iter.hasNext()) {
			tmp = iter.next();
			if (isInToken(offset, tmp)) {
				return tmp;
			}
		}

		return null;
	}

	/**
	 * Assumes tokens are sorted by offset. With offsets 0, 5 and 9 and offset 6, index 2 is the
	 * first to start after 6, so 1 is returned. The method returns -1 in two cases: when the first
	 * token already starts after the offset, and when no token does, even if the offset lies
	 * inside the last token.
	 */
	public static int getBestMatchingTokenIndexForOffset(List<Token> tokens, int offset) {
		for (int i = 0; i < tokens.size(); i++) {
			Token t = tokens.get(i);
			if (t.m_offset > offset) {
				// previous token is the one we are looking for
				return i - 1;
			}
		}

		// not found
		return -1;
	}

	/**
	 * Both ends are inclusive: a token at 10 with lexeme "abc" matches offsets 10 through 13, so
	 * the position just past the lexeme counts.
	 */
	public static boolean isInToken(int offset, Token t) {

		if (t == null) {
			return false;
		} else {

			if ((offset >= t.m_offset) && (offset <= (t.m_offset + t.m_lexem.length()))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Null elements are skipped. A null name or null collection throws.
	 */
	public static Token getTokenByName(Collection<Token> tokens, String name) {
		Iterator<Token> iter = tokens.iterator();
		Token tmp = null;

		while (iter.hasNext()) {
			tmp = iter.next();
			if (tmp != null && name.equalsIgnoreCase(tmp.m_lexem)) {
				return tmp;
			}
		}

		return null;
	}

	/**
	 * The instanceof check returns null for null as well as for non-Token objects.
	 */
	public static String getTokenLexem(Object tokenAsObject) {
		Token token = toToken(tokenAsObject);
		if (token != null) {
			return token.getM_lexem();
		} else {
			return null;
		}
	}

	/**
	 * If the tokens contain "ALIAS1" and "alias2", the case-insensitive match rejects both and
	 * "alias3" is returned. Each attempt rescans the whole collection.
	 */
	public static String getUniqueAliasName(Collection<Token> tokens) {
		int i = 1;
		String newAlias = (new StringBuilder(aliasNamePrefix)).append(i).toString();
		Token token = getTokenByName(tokens, newAlias);
		while (token != null) {
			i++;
			newAlias = (new StringBuilder(aliasNamePrefix)).append(i).toString();
			token = getTokenByName(tokens, newAlias);
		}
		return newAlias;
	}

	private static Token toToken(Object tokenAsObject) {
		if (tokenAsObject instanceof Token) {
			return (Token) tokenAsObject;
		} else {
			return null;
		}
	}

	/**
	 * The token at tokenIndex itself is returned when it is neither whitespace nor a comment, so
	 * the search includes the starting position.
	 */
	public static Token getPreviousTokenIgnoringNLAndComment(List<Token> tokens, int tokenIndex) {
		TokenIndexTuple tuple = getPreviousTokenIndexTupleIgnoringNLAndComment(tokens, tokenIndex);
		if (tuple == null) {
			return null;
		}
		return tuple.token;
	}

	public static int getPreviousTokenIndexIgnoringNLAndComment(List<Token> tokens, int tokenIndex) {
		TokenIndexTuple tuple = getPreviousTokenIndexTupleIgnoringNLAndComment(tokens, tokenIndex);
		if (tuple == null) {
			return -1;
		}
		return tuple.index;
	}

	/**
	 * Carries the found token and its index so both public previous-token methods share one scan.
	 */
	private static class TokenIndexTuple {

		Token token;
		int index;

		public TokenIndexTuple(Token t, int i) {
			token = t;
			index = i;
		}
	}

	/**
	 * A negative index returns null before any list access. An index at or past the size throws
	 * from List.get.
	 */
	private static TokenIndexTuple getPreviousTokenIndexTupleIgnoringNLAndComment(List<Token> tokens, int tokenIndex) {

		if (tokenIndex < 0) {
			return null;
		}

		int previousTokenIndex = tokenIndex;
		Token tok = tokens.get(previousTokenIndex);
		while (tok.m_category.equals(Category.CAT_WS) || tok.m_category.equals(Category.CAT_COMMENT)) {
			previousTokenIndex--;
			if (previousTokenIndex < 0) {
				return null;
			}
			tok = tokens.get(previousTokenIndex);
		}

		return new TokenIndexTuple(tok, previousTokenIndex);
	}

	/**
	 * The search starts at tokenIndex inclusive and has no bound, so the caller must ensure a
	 * matching token exists there or later. Otherwise List.get throws IndexOutOfBoundsException.
	 */
	public static Token getNextTokenByName(List<Token> tokens, int tokenIndex, String nameToken) {
		int nextTokenIndex = tokenIndex;
		Token tok = tokens.get(nextTokenIndex);
		while (!tok.getM_lexem().equalsIgnoreCase(nameToken)) {
			nextTokenIndex++;
			tok = tokens.get(nextTokenIndex);
		}
		return tok;
	}

	public static Token getNextToken(List<Token> tokenList, Token currentToken) {
		boolean foundCurrentToken = false;
		for (Token token : tokenList) {
			if (foundCurrentToken) {
				return token;
			} else if (token.m_offset >= currentToken.m_offset && currentToken.m_lexem.equals(token.m_lexem)) {
				// The current token has been found, so the next token
				// will be returned on the next iteration
				foundCurrentToken = true;
			}
		}
		return null;
	}

	/**
	 * The scan starts at tokenIndex inclusive. Null means only whitespace and comments remain up
	 * to the end of the list.
	 */
	public static Token getNextTokenIgnoringNLAndComment(List<Token> tokens, int tokenIndex) {

		int nextTokenIndex = tokenIndex;
		Token tok = tokens.get(nextTokenIndex);
		while (tok.m_category.equals(Category.CAT_WS) || tok.m_category.equals(Category.CAT_COMMENT)) {
			nextTokenIndex++;
			if (nextTokenIndex >= tokens.size()) {
				return null;
			}
			tok = tokens.get(nextTokenIndex);
		}
		return tok;
	}

	/**
	 * Same forward scan as getNextTokenIgnoringNLAndComment, but it yields the index, or -1 when
	 * the list runs out.
	 */
	public static int getNextTokenIndexIgnoringNLAndComment(List<Token> tokens, int tokenIndex) {

		int nextTokenIndex = tokenIndex;
		Token tok = tokens.get(nextTokenIndex);
		while (tok.m_category.equals(Category.CAT_WS) || tok.m_category.equals(Category.CAT_COMMENT)) {
			nextTokenIndex++;
			if (nextTokenIndex >= tokens.size()) {
				return -1;
			}
			tok = tokens.get(nextTokenIndex);
		}
		return nextTokenIndex;
	}

	/**
	 * Also skips ANYKW tokens, along with whitespace and comments.
	 */
	public static Token getNextTokenIgnoringNLCommentAndAnykw(List<Token> tokens, int tokenIndex) {

		// The token at tokenIndex is itself returned when none of the three skip conditions hold.
		int nextTokenIndex = tokenIndex;
		Token tok = tokens.get(nextTokenIndex);
		while (tok.m_category.equals(Category.CAT_WS) || tok.m_category.equals(Category.CAT_COMMENT)
				|| (tok.m_num == SapDdlConstants.NUM_ANYKW)) {
			nextTokenIndex++;
			if (nextTokenIndex >= tokens.size()) {
				return null;
			}
			tok = tokens.get(nextTokenIndex);
		}
		return tok;
	}

	/**
	 * Index counterpart of the method above, returning -1 when the end is reached while skipping.
	 */
	public static int getNextTokenIndexIgnoringNLCommentAndAnykw(List<Token> tokens, int tokenIndex) {

		int nextTokenIndex = tokenIndex;
		Token tok = tokens.get(nextTokenIndex);
		while (tok.m_category.equals(Category.CAT_WS) || tok.m_category.equals(Category.CAT_COMMENT)
				|| (tok.m_num == SapDdlConstants.NUM_ANYKW)) {
			nextTokenIndex++;
			if (nextTokenIndex >= tokens.size()) {
				return -1;
			}
			tok = tokens.get(nextTokenIndex);
		}
		return nextTokenIndex;
	}

	public static boolean isKeyword(Token t) {
		if (t == null) {
			return false;
		}
		// Putting the constants first means a token with a null category gives false instead of
		// throwing.
		if (Category.CAT_KEYWORD.equals(t.m_category) || Category.CAT_STRICT_KEYWORD.equals(t.m_category)
				|| Category.CAT_MAYBE_KEYWORD.equals(t.m_category)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the end offset of the first token in the given list.
	 * 
	 * @param hiddenTokenList List of hidden tokens.
	 * @return The end position
	 */
	public static int getInitialEndOffset(List<Token> hiddenTokenList) {
		// The list must not be empty. For a first token at offset 4 with lexeme "--x", the result
		// is 7.
		Token firstHiddenToken = hiddenTokenList.get(0);
		return firstHiddenToken.m_offset + firstHiddenToken.m_lexem.length();
	}
}
