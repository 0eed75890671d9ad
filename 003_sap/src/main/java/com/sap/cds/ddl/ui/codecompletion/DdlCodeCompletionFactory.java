/*
 * Supplies the DDL versions of the completion parts built by CodeCompletionFactory: the completion
 * service, the auto-activation logic, the insertion helper, and a content assistant with its
 * status line hidden. An instance is built from either a viewer configuration or a presentation
 * reconciler, so only one of the two fields is set, and each create method checks which one is
 * available. With a DdlSourceViewerConfiguration, both the fallback service and the
 * auto-completion use the word rule of the reconciler that this configuration created.
 */
package com.sap.cds.ddl.ui.codecompletion;

import com.sap.cds.ddl.ui.viewer.DdlSourceViewerConfiguration;
import com.sap.ide.platform.common.ui.async.codecompletion.AbstractCodeCompletionResult;
import com.sap.ide.platform.common.ui.async.codecompletion.CodeCompletionFactory;
import com.sap.ide.platform.common.ui.async.codecompletion.IAutoCodeCompletion;
import com.sap.ide.platform.common.ui.async.codecompletion.IClientProposalsProvider;
import com.sap.ide.platform.common.ui.async.codecompletion.ICodeCompletionInsertionHelper;
import com.sap.ide.platform.common.ui.async.codecompletion.ICodeCompletionResult;
import com.sap.ide.platform.common.ui.async.codecompletion.ICodeCompletionService;
import com.sap.ide.platform.common.ui.async.codecompletion.ICodeElementInformationService;
import com.sap.ide.platform.common.ui.async.codecompletion.IdeContentAssistant;
import com.sap.rnd.rndrt.IRndParser;
import com.sap.rnd.ui.syntaxcoloring.synchronous.internal.SynchronousColoringWordRule;
import com.sap.rnd.ui.syntaxcoloring.synchronous.internal.SynchronousPresentationReconciler;

import java.awt.Point;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;

public class DdlCodeCompletionFactory extends CodeCompletionFactory {
	/**
	 * Set only by the configuration constructor and null when the factory is built from a
	 * reconciler.
	 */
	protected TextSourceViewerConfiguration config;
	/**
	 * Set only by the reconciler constructor; createAutoCodeCompletion reads it only when config
	 * is not a DdlSourceViewerConfiguration.
	 */
	private SynchronousPresentationReconciler presentationReconciler;

	public DdlCodeCompletionFactory(final TextSourceViewerConfiguration config) {
		this.config = config;
	}

	public DdlCodeCompletionFactory(final SynchronousPresentationReconciler presentationReconciler) {
		this.presentationReconciler = presentationReconciler;
	}


	@Override
	public ICodeElementInformationService createElementInformationService() {
		return super.createElementInformationService();
	}

	/**
	 * A service injected into the DDL viewer configuration answers the requests. Without one, the
	 * completions of the configuration's parser at the end of the given source (the text up to the
	 * cursor) are the results.
	 */
	@Override
	protected ICodeCompletionService createCodeCompletionService() {
		if (config instanceof DdlSourceViewerConfiguration
				&& ((DdlSourceViewerConfiguration) config).getInjectCodeCompletionService() != null) {
			return ((DdlSourceViewerConfiguration) config).getInjectCodeCompletionService();
		}

		// The fallback service ignores the uri and treats sourceCode as all the text up to the
		// caret.
		final ICodeCompletionService result = new ICodeCompletionService() {
			@Override
			public List<ICodeCompletionResult> getCompletionResults(String sourceCode, URI uri) {
				final List<ICodeCompletionResult> result = new ArrayList<ICodeCompletionResult>();
				// Any other configuration, including a null one, yields an empty result list.
				if (!(config instanceof DdlSourceViewerConfiguration)) {
					return result;
				}
				final DdlSourceViewerConfiguration viewerConfig = (DdlSourceViewerConfiguration) config;
				final IRndParser parser = viewerConfig.getCreatedPresentationReconciler().getWordRule().getParser();
				// line and column of the cursor, both 1-based
				final int lineStart = sourceCode.lastIndexOf('\n') + 1;
				// The line is the newline count plus one, found by comparing the length before and
				// after removing the newlines.
				final int line = sourceCode.length() - sourceCode.replace("\n", "").length() + 1;
				final List<String> completions = parser.getCompletions(viewerConfig.getPadFileResolver(), sourceCode, line,
						sourceCode.length() - lineStart + 1);

				for (final String completion : completions) {
					// Each parser completion string serves as display text, replacement and
					// identifier at once. The result reports no replacement range and no image,
					// and it may be filtered.
					result.add(new AbstractCodeCompletionResult() {
						@Override
						public boolean isCustomSpecificActionAvailable() {
							return false;
						}

						@Override
						public Object getStyledDisplayString() {
							return completion;
						}

						@Override
						public String getReplacementString() {
							return completion;
						}

						@Override
						public Point getReplacementOffsetAndLength(IDocument document, int offset) {
							return null;
						}

						@Override
						public String getIdentifier() {
							return completion;
						}

						@Override
						public Image getCodeCompletionEntryImage() {
							return null;
						}

						@Override
						public boolean canBeFiltered() {
							return true;
						}
					});
				}

				return result;
			}

			@Override
			public String getCodeInsertion(String sourceCode, String identifier) throws InvocationTargetException {
				// The fallback service offers no code insertion and no URI; both methods return
				// null.
				return null;
			}

			@Override
			public URI getUri() {
				return null;
			}
		};

		return result;
	}

	@Override
	protected IAutoCodeCompletion createAutoCodeCompletion() {
		// The configuration's reconciler is preferred over one passed to the constructor. If
		// neither is present, the method returns null.
		if(config instanceof DdlSourceViewerConfiguration) {
			final DdlSourceViewerConfiguration viewerConfig = (DdlSourceViewerConfiguration) config;
			final SynchronousPresentationReconciler reconciler = viewerConfig.getCreatedPresentationReconciler();
			final SynchronousColoringWordRule wordRule = reconciler.getWordRule();
			return new DdlAutoCodeCompletion(wordRule);
		}

		if(presentationReconciler != null) {
			final SynchronousColoringWordRule wordRule = presentationReconciler.getWordRule();
			final IAutoCodeCompletion result = new DdlAutoCodeCompletion(wordRule);
			return result;
		}

		return null;
	}

	@Override
	public IdeContentAssistant createContentAssistant(ISourceViewer sourceViewer, List<IClientProposalsProvider> clientProposalsProviders){
		IdeContentAssistant assistant = super.createContentAssistant(sourceViewer, clientProposalsProviders);
		// Hides the status line of the assistant that the base class built.
		assistant.setStatusLineVisible(false);
		return assistant;
	}
	
	/*
	 * @see com.sap.ide.platform.common.ui.async.codecompletion.CodeCompletionFactory#createCodeCompletionInsertionHelper()
	 */
	@Override
	protected ICodeCompletionInsertionHelper createCodeCompletionInsertionHelper() {
		// The helper does not depend on config or the reconciler.
		return new DdlCodeCompletionInsertionHelper();
	}
}
