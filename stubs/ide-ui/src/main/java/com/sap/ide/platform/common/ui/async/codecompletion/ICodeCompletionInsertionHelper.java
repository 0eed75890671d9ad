// Stand-in for the IDE's code completion framework (not served by any registry): tells where the
// text replaced by a proposal starts.
package com.sap.ide.platform.common.ui.async.codecompletion;

import java.util.List;

import org.eclipse.jface.text.IDocument;

public interface ICodeCompletionInsertionHelper {

	int determineStartOfToken(IDocument document, int offset, List<ICodeCompletionResult> backendResults);

	char[] getDelimiterCharacters(List<ICodeCompletionResult> backendResults);
}
