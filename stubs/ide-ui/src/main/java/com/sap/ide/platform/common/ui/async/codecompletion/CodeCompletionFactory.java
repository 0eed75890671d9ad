// Stand-in for the IDE's code completion framework (not served by any registry): builds a JFace
// content assistant whose proposals come from the factory's code completion service, placed by its
// insertion helper and opened by its auto completion.
package com.sap.ide.platform.common.ui.async.codecompletion;

import java.awt.Point;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.jface.text.source.ISourceViewer;

public abstract class CodeCompletionFactory {

	public ICodeElementInformationService createElementInformationService() {
		return null;
	}

	protected ICodeCompletionService createCodeCompletionService() {
		return null;
	}

	protected IAutoCodeCompletion createAutoCodeCompletion() {
		return null;
	}

	protected ICodeCompletionInsertionHelper createCodeCompletionInsertionHelper() {
		return null;
	}

	public IdeContentAssistant createContentAssistant(ISourceViewer sourceViewer,
			List<IClientProposalsProvider> clientProposalsProviders) {
		IdeContentAssistant assistant = new IdeContentAssistant();
		IAutoCodeCompletion autoCompletion = createAutoCodeCompletion();
		assistant.setContentAssistProcessor(new Processor(sourceViewer, createCodeCompletionService(),
				createCodeCompletionInsertionHelper(), autoCompletion, clientProposalsProviders),
				IDocument.DEFAULT_CONTENT_TYPE);
		assistant.enableAutoActivation(autoCompletion != null && autoCompletion.isAutoCodeCompletionOn());
		assistant.setAutoActivationDelay(200);
		return assistant;
	}

	private static class Processor implements IContentAssistProcessor {
		private final ISourceViewer sourceViewer;
		private final ICodeCompletionService service;
		private final ICodeCompletionInsertionHelper insertionHelper;
		private final IAutoCodeCompletion autoCompletion;
		private final List<IClientProposalsProvider> clientProviders;

		Processor(ISourceViewer sourceViewer, ICodeCompletionService service,
				ICodeCompletionInsertionHelper insertionHelper, IAutoCodeCompletion autoCompletion,
				List<IClientProposalsProvider> clientProviders) {
			this.sourceViewer = sourceViewer;
			this.service = service;
			this.insertionHelper = insertionHelper;
			this.autoCompletion = autoCompletion;
			this.clientProviders = clientProviders;
		}

		@Override
		public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
			List<ICompletionProposal> proposals = new ArrayList<>();
			IDocument document = viewer.getDocument();
			if (service != null) {
				try {
					String source = document.get(0, offset);
					List<ICodeCompletionResult> results = service.getCompletionResults(source, service.getUri());
					if (results != null) {
						int start = insertionHelper != null
								? insertionHelper.determineStartOfToken(document, offset, results) : offset;
						String prefix = document.get(start, offset - start).toLowerCase(Locale.ENGLISH);
						for (ICodeCompletionResult result : results) {
							String replacement = result.isCustomSpecificActionAvailable()
									? service.getCodeInsertion(source, result.getIdentifier())
									: result.getReplacementString();
							if (replacement == null || (result.canBeFiltered()
									&& !replacement.toLowerCase(Locale.ENGLISH).startsWith(prefix))) {
								continue;
							}
							Point range = result.getReplacementOffsetAndLength(document, offset);
							int replaceOffset = range != null ? range.x : start;
							int replaceLength = range != null ? range.y : offset - start;
							proposals.add(new CompletionProposal(replacement, replaceOffset, replaceLength,
									replacement.length(), result.getCodeCompletionEntryImage(),
									String.valueOf(result.getStyledDisplayString()), null, null));
						}
					}
				} catch (BadLocationException | InvocationTargetException e) {
					// no proposals from the service
				}
			}
			if (clientProviders != null) {
				for (IClientProposalsProvider provider : clientProviders) {
					proposals.addAll(provider.getClientCompletionProposals(viewer, offset));
				}
			}
			return proposals.toArray(new ICompletionProposal[0]);
		}

		@Override
		public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset) {
			return null;
		}

		@Override
		public char[] getCompletionProposalAutoActivationCharacters() {
			if (autoCompletion == null) {
				return null;
			}
			return autoCompletion.getCompletionProposalAutoActivationCharacters(sourceViewer);
		}

		@Override
		public char[] getContextInformationAutoActivationCharacters() {
			return null;
		}

		@Override
		public String getErrorMessage() {
			return null;
		}

		@Override
		public IContextInformationValidator getContextInformationValidator() {
			return null;
		}
	}
}
