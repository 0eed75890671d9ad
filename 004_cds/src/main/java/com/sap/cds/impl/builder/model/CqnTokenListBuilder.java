package com.sap.cds.impl.builder.model;

import com.sap.cds.impl.parser.token.CqnPlainImpl;
import com.sap.cds.ql.cqn.CqnToken;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Collects the flat token list of an expression. Added tokens are unfolded into their own tokens.
 */
public class CqnTokenListBuilder {

	private final List<CqnToken> tokens = new ArrayList<>();

	public CqnTokenListBuilder add(CqnToken token) {
		token.tokens().forEach(tokens::add);
		return this;
	}

	public CqnTokenListBuilder add(String plain) {
		tokens.add(CqnPlainImpl.plain(plain));
		return this;
	}

	public CqnTokenListBuilder addAll(Stream<? extends CqnToken> tokens) {
		tokens.forEach(this::add);
		return this;
	}

	/**
	 * Encloses the collected tokens in parentheses.
	 *
	 * @return this builder
	 */
	public CqnTokenListBuilder surroundWithParentheses() {
		tokens.add(0, CqnPlainImpl.LPAREN);
		tokens.add(CqnPlainImpl.RPAREN);
		return this;
	}

	public Stream<CqnToken> stream() {
		return tokens.stream();
	}

}
