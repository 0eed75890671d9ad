/*
 * Configures an Eclipse source viewer for a DDL text editor: content assist, syntax coloring,
 * quick assist, annotation hovers, tab width, double-click handling and line prefixes. The
 * presentation reconciler is built on first request and cached, and updateParser later swaps a new
 * parser into that reconciler's word rule, so updateParser needs getPresentationReconciler to have
 * run first. getContentAssistant builds a fresh assistant on every call and remembers the latest
 * one so isCodeCompletionBoxVisible can query it. Quick assist merges the supplied processor with
 * an optional spelling processor through a private composite processor.
 */
package com.sap.cds.ddl.ui.viewer;

import com.sap.cds.ddl.parser.IDdlParser;
import com.sap.cds.ddl.ui.codecompletion.DdlCodeCompletionFactory;
import com.sap.cds.ddl.ui.codecompletion.WordCompletionHideRunnable;
import com.sap.cds.ddl.ui.editor.DdlDefaultTextDoubleClickStrategy;
import com.sap.cds.ddl.ui.internal.Activator;
import com.sap.ide.platform.common.ui.async.codecompletion.ICodeCompletionService;
import com.sap.ide.platform.common.ui.async.codecompletion.IdeContentAssistant;
import com.sap.rnd.rndrt.IPadFileResolver;
import com.sap.rnd.rndrt.IRndParser;
import com.sap.rnd.syntaxcoloring.synchronous.internal.ISynchronousColoringParser;
import com.sap.rnd.ui.syntaxcoloring.synchronous.internal.SynchronousColoringWordRule;
import com.sap.rnd.ui.syntaxcoloring.synchronous.internal.SynchronousPresentationReconciler;
import com.sap.rnd.ui.syntaxcoloring.synchronous.internal.SynchronousPresentationReconcilerFactory;
import com.sap.rnd.ui.wordcompletion.RndWordCompletion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.DefaultInformationControl;
import org.eclipse.jface.text.DefaultTextHover;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextDoubleClickStrategy;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.quickassist.IQuickAssistAssistant;
import org.eclipse.jface.text.quickassist.IQuickAssistAssistantExtension;
import org.eclipse.jface.text.quickassist.IQuickAssistInvocationContext;
import org.eclipse.jface.text.quickassist.IQuickAssistProcessor;
import org.eclipse.jface.text.quickassist.QuickAssistAssistant;
import org.eclipse.jface.text.reconciler.IReconciler;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.ISourceViewerExtension2;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;
import org.eclipse.ui.internal.editors.text.EditorsPlugin;
import org.eclipse.ui.internal.texteditor.quickdiff.DiffRegion;
import org.eclipse.ui.internal.texteditor.spelling.NoCompletionsProposal;
import org.eclipse.ui.texteditor.MarkerAnnotation;
import org.eclipse.ui.texteditor.spelling.SpellingCorrectionProcessor;

public class DdlSourceViewerConfiguration extends TextSourceViewerConfiguration {
	/**
	 * The assistant from the latest getContentAssistant call; it stays null until then, which
	 * isCodeCompletionBoxVisible reports as not visible.
	 */
	protected IdeContentAssistant createdIdeContentAssistant;
	/**
	 * Set once by getPresentationReconciler and reused afterwards; updateParser dereferences it
	 * without a null check.
	 */
	protected SynchronousPresentationReconciler reconciler;
	private final IPreferenceStore preferenceStore;
	/**
	 * Cast to IDdlParser when the reconciler is built, so the parser given here must implement
	 * that interface; updateParser replaces it.
	 */
	protected IRndParser rndParser;
	protected IPadFileResolver padFileResolver;
	private final IQuickAssistProcessor quickAssistProcessor;
	protected final RndWordCompletion rndWordCompletion;

	public DdlSourceViewerConfiguration(IPreferenceStore preferenceStore, IRndParser rndParser, IPadFileResolver padFileResolver, IQuickAssistProcessor quickAssistProcessor,
			RndWordCompletion rndWordCompletion) {
		// The store is passed to the base class, which keeps it as fPreferenceStore for the
		// spelling check in getQuickAssistAssistant, and is also kept here for getTabWidth.
		super(preferenceStore);
		this.preferenceStore = preferenceStore;
		this.rndParser = rndParser;
		this.padFileResolver = padFileResolver;
		this.quickAssistProcessor = quickAssistProcessor;
		this.rndWordCompletion = rndWordCompletion;
	}

	public IPadFileResolver getPadFileResolver() {
		return padFileResolver;
	}

	/**
	 * Returns the {@link IFile}, if any, for the given {@link IEditorInput}.
	 */
	@SuppressWarnings("restriction")
	protected IFile getFileForEditorInput(IEditorInput input) {
		// IFileEditorInput
		if (input instanceof IFileEditorInput) {
			IFile file = ((IFileEditorInput) input).getFile();
			return file;
		}

		// IStorageEditorInput
		if (input instanceof IStorageEditorInput) {
			IStorageEditorInput storageInput = (IStorageEditorInput) input;
			try {
				// getStorage may throw CoreException; it is logged and null is returned, as it is
				// for a storage with no full path.
				IPath fullPath = storageInput.getStorage().getFullPath();
				if (fullPath == null) {
					return null;
				}
				// The workspace root returns a file handle for the path; the file behind it need
				// not exist.
				IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(fullPath);
				return file;
			} catch (CoreException exception) {
				Activator.log(exception);
				return null;
			}
		}

		return null;
	}

	@Override
	public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
		// Each call replaces the remembered assistant, so isCodeCompletionBoxVisible always
		// reflects the most recently created one.
		createdIdeContentAssistant = createContentAssistant(sourceViewer);
		return createdIdeContentAssistant;
	}

	/**
	 * Fixed to true here; subclasses may override this protected hook.
	 */
	protected boolean isAutoCodeCompletionOn() {
		return true;
	}

	public IdeContentAssistant createContentAssistant(ISourceViewer sourceViewer) {
		DdlCodeCompletionFactory factory = new DdlCodeCompletionFactory(this);
		IdeContentAssistant assistant = factory.createContentAssistant(sourceViewer, null);
		// The hide runnable is registered only when a word completion was supplied to the
		// constructor.
		if (rndWordCompletion != null) {
			assistant.addWordCompletionHideRunnable(new WordCompletionHideRunnable(rndWordCompletion));
		}
		return assistant;
	}

	@Override
	public ITextDoubleClickStrategy getDoubleClickStrategy(ISourceViewer sourceViewer, String contentType) {
		return new DdlDefaultTextDoubleClickStrategy();
	}

	@Override
	public String[] getDefaultPrefixes(ISourceViewer sourceViewer, String contentType) {
		// Line prefixes handed to the viewer for prefix-based operations on this content type.
		return new String[] { "//", "--", "" };
	}

	/**
	 * Returns {@code null}, which disables the reconciler of the {@link TextSourceViewerConfiguration}'s implementation.
	 * 
	 * @param sourceViewer
	 *            The source viewer to be configured.
	 * @return Always {@code null}.
	 */
	public IReconciler getReconciler(ISourceViewer sourceViewer) {
		return null;
	}

	@Override
	public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
		// The first reconciler is returned for every later call, even with a different viewer.
		if (reconciler != null) {
			return reconciler;
		}
		// Fails with a ClassCastException if rndParser does not implement IDdlParser.
		reconciler = new SynchronousPresentationReconcilerFactory().createReconciler(sourceViewer, (IDdlParser) rndParser, padFileResolver);
		return reconciler;
	}

	@SuppressWarnings("restriction")
	protected IInformationControlCreator getQuickAssistAssistantInformationControlCreator() {
		return new IInformationControlCreator() {
			/*
			 * @see org.eclipse.jface.text.IInformationControlCreator#createInformationControl(org.eclipse.swt.widgets.Shell)
			 */
			public IInformationControl createInformationControl(Shell parent) {
				// The control shows the editors plugin's additional-info affordance text below its
				// content.
				return new DefaultInformationControl(parent, EditorsPlugin.getAdditionalInfoAffordanceString());
			}
		};
	}

	public IQuickAssistAssistant getQuickAssistAssistant(ISourceViewer sourceViewer) {

		QuickAssistAssistant assistant = new QuickAssistAssistant() {
			@Override
			public void uninstall() {
				super.uninstall();
				// After the base uninstall, the creator is cleared so the uninstalled assistant no
				// longer holds it.
				setInformationControlCreator(null);

			}
		};

		QuickAssistProcessorManager quickfixProcessorManager = new QuickAssistProcessorManager();
		quickfixProcessorManager.addQuickAssistProcessor(quickAssistProcessor);
		// The supplied processor is always registered first; the spelling processor is appended
		// only when a store exists and its "spellingEnabled" flag is true. Order matters because
		// the composite returns the first non-null error message.
		if (fPreferenceStore != null && fPreferenceStore.getBoolean("spellingEnabled")) {
			quickfixProcessorManager.addQuickAssistProcessor(new SpellingCorrectionProcessor());
		}

		assistant.setQuickAssistProcessor(quickfixProcessorManager);
		assistant.setInformationControlCreator(getQuickAssistAssistantInformationControlCreator());
		// Colored proposal labels are enabled only when the assistant supports the extension
		// interface.
		if (assistant instanceof IQuickAssistAssistantExtension) {
			IQuickAssistAssistantExtension assistantExtension = (IQuickAssistAssistantExtension) assistant;
			assistantExtension.enableColoredLabels(true);
		}
		return assistant;
	}

	@Override
	public int getTabWidth(ISourceViewer sourceViewer) {
		if (preferenceStore != null) {
			// Without a preference store the tab width falls back to 0.
			return preferenceStore.getInt("tabWidth");
		}
		return 0;
	}

	@Override
	public ITextHover getTextHover(ISourceViewer sourceViewer, String contentType) {
		DefaultTextHover hover = new DefaultTextHover(sourceViewer) {
			// Prefers the visual annotation model when the viewer offers one, otherwise the plain
			// annotation model.
			private IAnnotationModel getAnnotationModel(ISourceViewer viewer) {
				if (viewer instanceof ISourceViewerExtension2) {
					ISourceViewerExtension2 extension = (ISourceViewerExtension2) viewer;
					return extension.getVisualAnnotationModel();
				}
				return viewer.getAnnotationModel();
			}

			@SuppressWarnings("restriction")
			public String getHoverInfo(ITextViewer textViewer, IRegion hoverRegion) {

				// Uses the viewer captured from getTextHover, not the textViewer argument, to find
				// the annotations.
				IAnnotationModel model = getAnnotationModel(sourceViewer);
				if (model == null) {
					return null;
				}

				for (Iterator<?> e = model.getAnnotationIterator(); e.hasNext();) {
					Annotation annotation = (Annotation) e.next();

					// Quick-diff regions and every non-marker annotation are skipped, so only
					// marker texts are shown, further filtered by the base hover's isIncluded.
					if (annotation instanceof DiffRegion) {
						continue;
					}

					if (!(annotation instanceof MarkerAnnotation)) {
						continue;
					}

					if (isIncluded(annotation)) {
						Position position = model.getPosition(annotation);
						// Overlap example: an annotation at offset 10 with length 5 and a hover at
						// offset 12 with length 0 give 10 < 12 and 12 < 15, so it matches.
						if (position != null && position.overlapsWith(hoverRegion.getOffset(), hoverRegion.getLength())) {
							String msg = annotation.getText();
							// Blank messages are passed over so a later overlapping annotation can
							// still supply the hover text.
							if (msg != null && msg.trim().length() > 0) {
								return msg;
							}
						}
					}
				}
				return null;
			}
		};

		return hover;
	}

	/**
	 * Stays null until injectCodeCompletionService is called.
	 */
	protected ICodeCompletionService injectedCodeCompletionService = null;

	/**
	 * Externally injects a code completion service.
	 */
	public void injectCodeCompletionService(ICodeCompletionService codeCompletionService) {
		this.injectedCodeCompletionService = codeCompletionService;
	}

	public ICodeCompletionService getInjectCodeCompletionService() {
		return this.injectedCodeCompletionService;
	}

	public boolean isCodeCompletionBoxVisible() {
		if (createdIdeContentAssistant != null) {
			// Reads the flag of the most recently created assistant.
			return createdIdeContentAssistant.codeCompletionBoxVisible;
		}
		return false;
	}

	/**
	 * Composite processor that asks its processors in the order they were added.
	 */
	private static class QuickAssistProcessorManager implements IQuickAssistProcessor {

		private final List<IQuickAssistProcessor> processors = new ArrayList<IQuickAssistProcessor>();

		public String getErrorMessage() {
			// The first non-null message wins; later processors are not asked.
			for (IQuickAssistProcessor processor : processors) {
				String message = processor.getErrorMessage();
				if (message != null) {
					return message;
				}
			}
			return null;
		}

		public boolean canFix(Annotation annotation) {
			for (IQuickAssistProcessor processor : processors) {
				// True as soon as any processor can fix the annotation.
				if (processor.canFix(annotation)) {
					return true;
				}
			}
			return false;
		}

		public boolean canAssist(IQuickAssistInvocationContext invocationContext) {
			for (IQuickAssistProcessor processor : processors) {
				if (processor.canAssist(invocationContext)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Merges every processor's proposals but holds back NoCompletionsProposal placeholders;
		 * one is returned only if nothing else was found. Example: if spelling yields only a
		 * placeholder and the DDL processor yields two fixes, the result is just the two fixes.
		 */
		public ICompletionProposal[] computeQuickAssistProposals(IQuickAssistInvocationContext invocationContext) {
			NoCompletionsProposal noProposal = null;
			List<ICompletionProposal> result = new ArrayList<ICompletionProposal>();
			for (IQuickAssistProcessor processor : processors) {
				ICompletionProposal[] proposals = processor.computeQuickAssistProposals(invocationContext);
				// A processor returning null contributes nothing.
				if (proposals == null) {
					continue;
				}
				// Copied into an ArrayList because the list from Arrays.asList cannot shrink.
				List<ICompletionProposal> list = new ArrayList<ICompletionProposal>(Arrays.asList(proposals));

				// special treatment for NoCompletionsProposal

				for (int i = list.size() - 1; i >= 0; i--) {
					ICompletionProposal proposal = list.get(i);
					if (proposal instanceof NoCompletionsProposal) {
						list.remove(proposal);
						// When several placeholders occur, the last one found is the one kept.
						noProposal = (NoCompletionsProposal) proposal;
					}
				}

				result.addAll(list);

			}

			if (result.size() == 0 && noProposal != null) {
				result.add(noProposal);
			}

			return result.toArray(new ICompletionProposal[0]);
		}

		public void addQuickAssistProcessor(IQuickAssistProcessor quickfixProcessor) {
			processors.add(quickfixProcessor);

		}

	}

	/**
	 * Null until getPresentationReconciler has run.
	 */
	public SynchronousPresentationReconciler getCreatedPresentationReconciler() {
		return reconciler;
	}

	public void updateParser(ISynchronousColoringParser parser, IPadFileResolver padFileResolver, boolean forceRefresh, ISourceViewer sourceViewer) {

		// An equal parser makes this a no-op, so the pad file resolver is not replaced in that
		// case either.
		if (rndParser.equals(parser)) {
			return;
		}
		rndParser = parser;
		this.padFileResolver = padFileResolver;
		// Needs the reconciler built by getPresentationReconciler; the word rule may be absent,
		// and then only the fields are updated.
		SynchronousColoringWordRule rule = reconciler.getWordRule();

		if (rule != null) {
			rule.updateParser(parser, padFileResolver, forceRefresh);
		}
		if (forceRefresh) {
			// The editor is re-highlighted only when a refresh is forced; the same flag is also
			// passed to the word rule.
			reconciler.showHighlightingInEditor(sourceViewer);
		}
	}

}
