// Stand-in for the IDE's code completion framework (not served by any registry): decides when
// completion opens by itself.
package com.sap.ide.platform.common.ui.async.codecompletion;

import org.eclipse.jface.text.ITextViewer;

public interface IAutoCodeCompletion {

	boolean isAutoCodeCompletionOn();

	char[] getCompletionProposalAutoActivationCharacters(ITextViewer sourceViewer);

	char[] getCompletionProposalAutoActivationCharacters(ITextViewer sourceViewer, int offset);
}
