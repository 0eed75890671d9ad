package com.sap.cds.ddl.internal.codecompletion;

/**
 * Definition of a KeywordCodeCompletionProposal.
 */
public class DdlKeywordCodeCompletionProposal extends AbstractDdlCodeCompletionProposal {

	/**
	 * Default Constructor
	 * 
	 * @param keywordName
	 * 			The keyword.
	 */
	public DdlKeywordCodeCompletionProposal(final String keywordName) {
		// Every keyword proposal gets the KEYWORD type, value 500, which sorts after all other
		// types.
		super (keywordName, DdlCodeCompletionType.KEYWORD);
	}
}
