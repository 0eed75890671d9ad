// Stand-in for the IDE's code completion framework (not served by any registry): adds proposals
// computed on the client side.
package com.sap.ide.platform.common.ui.async.codecompletion;

import java.util.List;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;

public interface IClientProposalsProvider {

	List<ICompletionProposal> getClientCompletionProposals(ITextViewer viewer, int offset);
}
