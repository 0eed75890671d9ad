/*
 * Computes the source region covered by a predefined type or function name around a given token,
 * or returns null when nothing matches. The method first merges an incomplete token with its
 * successor and builds a two-part dotted path when a dot is adjacent. It then looks up the
 * lower-cased path in the given set. For names also listed with a trailing "(", it extends the
 * region to the matching closing bracket. getTokenLexem supplies bounds-checked lexemes
 * throughout.
 */
package com.sap.cds.ddl.parser;

import com.sap.rnd.rndrt.Category;
import com.sap.rnd.rndrt.Token;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.eclipse.jface.text.Region;

public class PredefinedTypeUtil {
	
	public static Region calculateReplacementRegionForPredefinedNames(Token currentToken, List<Token> tokens, Set<String> predefinedNames) {
		
		if (currentToken == null) {
			return null;
		}
		
		int currentTokenStartIndex = tokens.indexOf(currentToken);
		if (currentTokenStartIndex < 0) {
			return null;
		}

		int currentEndTokenIndex = currentTokenStartIndex;
		
		
		String currentTokenString = currentToken.m_lexem;
		

		// An incomplete or zero-numbered token is joined to a following identifier, literal,
		// possible keyword or undefined token, so "ab" followed by "c" is looked up as "abc" and
		// the end index moves forward one token.
		if (Category.CAT_INCOMPLETE.equals(currentToken.m_category) 
				|| currentToken.m_num == 0) {
			
			Token nextToken = currentTokenStartIndex + 1 < tokens.size() ? tokens.get(currentTokenStartIndex + 1) : null;
			if (nextToken == null) {
				return null;
			}
			
			if (Category.CAT_IDENTIFIER.equals(nextToken.m_category) 
					|| Category.CAT_LITERAL.equals(nextToken.m_category) 
					|| Category.CAT_MAYBE_KEYWORD.equals(nextToken.m_category) 
					|| Category.CAT_UNDEF.equals(nextToken.m_category)) {
				
				currentTokenString += nextToken.m_lexem;
				
				currentEndTokenIndex = currentTokenStartIndex + 1;
			}
		}
		
		
		String path = null;
		Token startToken = currentToken;
		int pathEndIndex = -1;
				
		// Three dotted shapes are tried: the token is the dot itself, a dot precedes it, or a dot
		// follows it; each joins one lexem on either side of the dot.
		if (".".equals(currentTokenString)) {
			
			String previous = getTokenLexem(tokens, currentTokenStartIndex - 1);
			
			String next = getTokenLexem(tokens, currentEndTokenIndex + 1);

			
			// A dot at either end of the list leaves path null, so the method returns null.
			if (previous != null && next != null) {
				path = previous + "." + next;
				startToken = tokens.get(currentTokenStartIndex - 1);
				pathEndIndex = currentEndTokenIndex + 1;
			}

		} else if (".".equals(getTokenLexem(tokens, currentTokenStartIndex - 1))) {

			String previous = getTokenLexem(tokens, currentTokenStartIndex - 2);	
			
			if (previous != null) {
				path = previous + "." + currentTokenString;
				startToken = tokens.get(currentTokenStartIndex - 2);
				pathEndIndex = currentEndTokenIndex;
			}

		} else if (".".equals(getTokenLexem(tokens, currentEndTokenIndex + 1))) {
			String next = getTokenLexem(tokens, currentEndTokenIndex + 2);	
			
			if (next != null) {
				// The start token stays the current one here, because the path begins with it.
				path = currentTokenString + "." + next;
				pathEndIndex = currentEndTokenIndex + 2;
			}
			
		} else {
			// Without an adjacent dot, the possibly merged token text alone is the path.
			path = currentTokenString;
			pathEndIndex = currentEndTokenIndex;
		}
		

		if (path == null) {
			return null;
		}

		// Lowered with the root locale, so predefinedNames must hold lower-case entries.
		path = path.toLowerCase(Locale.ROOT);
		
		if (!predefinedNames.contains(path)) {
			return null;
		}
		
		Token endToken  = tokens.get(pathEndIndex);
		
		
		boolean pathHasOpeningBracket = "(".equals(getTokenLexem(tokens, pathEndIndex + 1));
		
		// Nested brackets raise the counter, so "dec ( f ( 1 ) )" ends at the last ")"; without a
		// matching ")" the region ends at the name.
		if (pathHasOpeningBracket && predefinedNames.contains(path + "(")) {				
			
			// extend the region up to the matching closing bracket
			int openingBrackets = 1;
			for (int closingBracketIndex = pathEndIndex + 2; closingBracketIndex < tokens.size(); closingBracketIndex++) {
				String tokenLexem = getTokenLexem(tokens, closingBracketIndex);
				if (")".equals(tokenLexem)) {
					if (--openingBrackets == 0) {
						endToken = tokens.get(closingBracketIndex);
						break;
					}
				} else if ("(".equals(tokenLexem)) {
					openingBrackets++;
				}

			}
		}	

		// Starts at the path's first token. For example, a start at offset 10 and an end token "b"
		// at 14 give length 5.
		Region region = new Region(startToken.m_offset, 
				endToken.m_offset + endToken.m_lexem.length() - startToken.m_offset);
		
		return region;
	}
	
	/**
	 * Returns null for indexes outside the list, which lets callers probe neighbours at -1, -2 or
	 * past the end without their own checks.
	 */
	private static String getTokenLexem(List<Token> tokens, int index) {
		
		if (index >= 0 && index < tokens.size()) {
			Token token = tokens.get(index);
			return token.m_lexem;
		}
		return null;
	}
	
}
