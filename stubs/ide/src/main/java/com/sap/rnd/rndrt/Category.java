/*
 * Stand-in for the parser runtime class of the same name (com.sap.rnd.rndrt), which is not
 * available from any registry. Only the members that the DDL parser calls are here.
 */
package com.sap.rnd.rndrt;

/** The lexical category of a token, used for colouring. */
public enum Category {
	CAT_COMMENT, CAT_IDENTIFIER, CAT_INCOMPLETE, CAT_KEYWORD, CAT_LITERAL, CAT_MAYBE_KEYWORD,
	CAT_NUMERICAL_LITERAL, CAT_OPERATOR, CAT_STRICT_KEYWORD, CAT_UNDEF, CAT_WS
}
