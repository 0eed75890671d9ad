package com.sap.cds.ddl.parser.ast;

import org.eclipse.emf.ecore.EObject;

/**
 * Positions come in two units: token indexes and character offsets. Each has a variant that
 * includes comments.
 */
public interface ISourceRange extends EObject {

	int getStartTokenIndexWithComments();

	int getEndTokenIndexWithComments();

	/**
	 * Only the plain token indexes have setters; offsets and the with-comments values are
	 * read-only here.
	 */
	int getStartTokenIndex();

	void setStartTokenIndex(int startTokenIndex);

	int getEndTokenIndex();

	void setEndTokenIndex(int endTokenIndex);

	int getStartOffset();

	int getEndOffset();

	int getStartOffsetWithComments();

	int getEndOffsetWithComments();

	boolean isIn(int offset);

	/**
	 * Checks whether the range contains a token with the particular index
	 */
	boolean isTokenIn(int index);

}
