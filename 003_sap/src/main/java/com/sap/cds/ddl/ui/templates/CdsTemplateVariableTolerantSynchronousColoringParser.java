/*
 * Wraps another coloring parser and forwards each call to it unchanged, except tokenize. After the
 * inner tokenizer runs, tokenize rewrites each erroneous "$" token in place as a correct keyword,
 * so template variable markers are not colored as errors.
 */
package com.sap.cds.ddl.ui.templates;

import com.sap.rnd.rndrt.Category;
import com.sap.rnd.rndrt.ErrorState;
import com.sap.rnd.rndrt.IByteCode;
import com.sap.rnd.rndrt.IPadFileResolver;
import com.sap.rnd.rndrt.Token;
import com.sap.rnd.syntaxcoloring.synchronous.internal.ISynchronousColoringParser;

import java.util.List;

/**
 * Parser for synchronous coloring that is tolerant with regard to template variables: erroneous "$" tokens are
 * treated as correct keywords.
 */
public class CdsTemplateVariableTolerantSynchronousColoringParser implements ISynchronousColoringParser {
	private final ISynchronousColoringParser inner;

	public CdsTemplateVariableTolerantSynchronousColoringParser(ISynchronousColoringParser inner) {
		this.inner = inner;
	}

	@Override
	public List<Token> tokenize(IPadFileResolver fileResolver, String str) {
		List<Token> result = inner.tokenize(fileResolver, str);
		if (result != null) {
			for (Token token : result) {
				// Only a token whose whole lexeme is "$" is changed, and the token objects
				// returned by the inner parser are modified directly; a null result is returned as
				// is.
				if ("$".equals(token.m_lexem) && ErrorState.Erroneous == token.m_err_state) {
					token.m_err_state = ErrorState.Correct;
					token.m_category = Category.CAT_KEYWORD;
				}
			}
		}
		return result;
	}

	@Override
	public List<String> getCompletions(IPadFileResolver fileResolver, String strToComplete, int nLineNoOfCurrentToken, int nColumnNoOfCurrentToken) {
		return inner.getCompletions(fileResolver, strToComplete, nLineNoOfCurrentToken, nColumnNoOfCurrentToken);
	}

	@Override
	public List<Token> parseSource(IPadFileResolver fileResolver, String strToParse) {
		// Unlike tokenize, this passes through the inner result without changes, so "$" errors
		// still appear here.
		return inner.parseSource(fileResolver, strToParse);
	}

	@Override
	public IByteCode getCachedByteCode() {
		return inner.getCachedByteCode();
	}

	@Override
	public boolean lastParseSourceRunHadTimeout() {
		return inner.lastParseSourceRunHadTimeout();
	}

}
