/*
 * Builds a projection source viewer for DDL text, meant to live in a popup shell. Construction
 * attaches a document with a default partitioner, the text font, a DdlSourceViewerConfiguration,
 * keyword completion, and ruler and key listeners. Subclasses supply the parser, resolver, quick
 * assist and word completion. Gaining focus activates editor contexts and command handlers; losing
 * focus releases them and, unless turned off, closes the shell. A display-wide key filter turns
 * the bound undo, redo, find/replace and content assist keys into viewer operations while the
 * widget has focus. setVisibleSourceRange narrows the view through the projection document.
 */
package com.sap.cds.ddl.ui.viewer;

import com.sap.cds.ddl.parser.ast.ISourceRange;
import com.sap.cds.ddl.ui.internal.Activator;
import com.sap.rnd.rndrt.IPadFileResolver;
import com.sap.rnd.rndrt.IRndParser;
import com.sap.rnd.ui.wordcompletion.RndWordCompletion;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.bindings.Binding;
import org.eclipse.jface.bindings.Trigger;
import org.eclipse.jface.bindings.TriggerSequence;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.SWTKeySupport;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.projection.ProjectionDocument;
import org.eclipse.jface.text.quickassist.IQuickAssistProcessor;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.VerticalRuler;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.handlers.IHandlerActivation;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.keys.IBindingService;
import org.eclipse.ui.texteditor.FindReplaceAction;
import org.eclipse.ui.texteditor.ITextEditorActionDefinitionIds;

public abstract class AbstractDdlSourceViewer extends ProjectionViewer {

	/**
	 * ID of the command in the XML definition to navigate.
	 */
	public static final String COMMAND_ID_NAVIGATE = "com.sap.cds.ddl.ui.navigateTo";

	/**
	 * ID for the CSS styling engine
	 */
	private static final String cssId = "org.eclipse.e4.ui.css.id";
	/**
	 * Data key for userData of the textwidget.
	 */
	public static String DATA_KEY = "ddlSourceViewer";

	/**
	 * init falls back to a new empty Document when the constructor receives null, so this is never
	 * null after construction.
	 */
	private IDocument document;

	protected IRndParser rndParser = null;

	protected IPadFileResolver padFileResolver = null;

	protected IQuickAssistProcessor quickAssistProcessor = null;

	protected RndWordCompletion rndWordCompletion = null;

	/**
	 * Created by createSourceViewerConfiguration during init, but only applied to the viewer when
	 * configureSourceViewerConfiguration is called.
	 */
	protected DdlSourceViewerConfiguration configuration = null;

	public DdlSourceViewerConfiguration getConfiguration() {
		return configuration;
	}

	private IContextService contextService = null;

	protected boolean enableContentAssist;
	protected boolean enableElementInfo;

	protected IFile sourceFile;

	/**
	 * Cleared by dontCloseWidgetOnFocusLost; while it is true, losing focus closes the shell that
	 * contains this viewer.
	 */
	private boolean doCloseWidgetOnFocusLost = true;

	/**
	 * The file-based constructors never set enableContentAssist or enableElementInfo, so both stay
	 * false and no handlers for those commands are created or activated.
	 */
	public AbstractDdlSourceViewer(Composite parent, IFile file, IDocument document, int widthVerticalRuler) {
		this(parent, file, document, 2064, widthVerticalRuler);
	}

	public AbstractDdlSourceViewer(Composite parent, IFile file, IDocument document, int styles,
			int widthVerticalRuler) {
		// The vertical ruler comes from a static helper because it is a superclass constructor
		// argument, needed before any instance code can run.
		super(parent, createVerticalRuler(widthVerticalRuler), null, false, styles);
		this.sourceFile = file;
		// getParser and getPadFileResolver run before init, so the configuration built there
		// receives their results; subclass overrides are invoked while the object is still being
		// constructed.
		rndParser = getParser();
		padFileResolver = getPadFileResolver();
		init(document);
	}

	public AbstractDdlSourceViewer(Composite parent, IRndParser parser, IPadFileResolver resolver, IDocument document,
			int styles, int widthVerticalRuler) {
		// Delegates with both content assist and element info enabled.
		this(parent, parser, resolver, document, styles, widthVerticalRuler, true, true);
	}

	public AbstractDdlSourceViewer(Composite parent, IRndParser parser, IPadFileResolver resolver, IDocument document,
			int styles, int widthVerticalRuler, boolean enableContentAssist, boolean enableElementInfo) {
		super(parent, createVerticalRuler(widthVerticalRuler), null, false, styles);
		this.rndParser = parser;
		this.padFileResolver = resolver;
		this.enableContentAssist = enableContentAssist;
		this.enableElementInfo = enableElementInfo;
		init(document);
	}

	public void dontCloseWidgetOnFocusLost() {
		doCloseWidgetOnFocusLost = false;
	}

	/**
	 * Calls getQuickAssistProcessor first and getWordCompletion last, so both subclass methods
	 * also run during construction.
	 */
	private void init(IDocument document) {
		quickAssistProcessor = getQuickAssistProcessor();
		// initialize styling for the text widget to allow imperative styling engines to apply their
		// styles to it

		getTextWidget().setData(cssId, "AbstractDdlSourceViewer");

		if (document != null) {
			this.document = document;
		} else {
			this.document = new Document();
		}

		setDocument(this.document);

		// The partitioner is attached to the same document instance that setDocument just gave the
		// viewer.
		setDocumentPartitioner(this.document);

		Font font = JFaceResources.getFont("org.eclipse.jface.textfont"); //$NON-NLS-1$
		getTextWidget().setFont(font);

		// Runs after quickAssistProcessor is set, because the configuration takes it as a
		// constructor argument.
		createSourceViewerConfiguration();

		if (enableContentAssist) {
			// The handlers are created once here and reactivated on each focus gain by
			// activateHandlers; each one only runs the matching viewer operation.
			contentAssistantHandler = new AbstractHandler() {
				@Override
				public Object execute(ExecutionEvent event) throws ExecutionException {
					doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
					return null;
				}
			};
		}

		if (enableElementInfo) {
			elementInfoHandler = new AbstractHandler() {
				@Override
				public Object execute(ExecutionEvent event) throws ExecutionException {
					doOperation(ISourceViewer.INFORMATION);
					return null;
				}
			};
		}

		// The handler service comes from the workbench and the context service from the active
		// workbench window; only contextService is null-checked in the focus listener.
		fHandlerService = (IHandlerService) PlatformUI.getWorkbench().getAdapter(IHandlerService.class);

		contextService = (IContextService) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getService(IContextService.class);

		getTextWidget().addFocusListener(new FocusAdapter() {

			// Holds the activations of the current focus period; focusLost empties it by removing
			// from the end, so contexts are deactivated in reverse order of activation.
			private List<IContextActivation> activatedContexts = new ArrayList<>();

			@Override
			public void focusGained(FocusEvent e) {
				try {
					if (contextService != null) {
						// the activations are collected so that focusLost can deactivate them again
						activatedContexts.add(contextService.activateContext("org.eclipse.ui.textEditorScope"));
						activatedContexts
								.add(contextService.activateContext("com.sap.adt.tools.abapsource.ui.abapCode"));
					}
					// Runs even when contextService is null, so command handlers follow focus on
					// their own.
					activateHandlers();
				} catch (NullPointerException npe) {
					Activator.log(npe);
				}
			}

			@Override
			public void focusLost(FocusEvent e) {
				// Handlers are released before contexts, the reverse of focusGained, which
				// activates contexts first.
				deactivateHandlers();
				try {
					for (int i = activatedContexts.size() - 1; i >= 0; i--) {
						IContextActivation context = activatedContexts.remove(i);

						if (contextService != null) {
							contextService.deactivateContext(context);
						}
					}
				} catch (NullPointerException npe) {
					Activator.log(npe);
				} finally {
					// This runs in finally, so the shell closes on every focus loss, even after a
					// failed deactivation, unless dontCloseWidgetOnFocusLost was called or the focus
					// went to a dialog of that shell, such as find/replace.
					Shell active = e.display.getActiveShell();
					// A null active shell, as when another application takes focus, also closes
					// the popup when closing is enabled.
					if (doCloseWidgetOnFocusLost && (active == null || active.getParent() != getControl().getShell())) {
						getControl().getShell().close();
					}
				}
			}
		});

		// Stores this viewer on the widget under DATA_KEY, so code that holds only the StyledText
		// can get back to the viewer.
		getTextWidget().setData(DATA_KEY, this);

		// Double clicks on the ruler are forwarded to rulerDoubleClicked, which does nothing
		// unless a subclass overrides it.
		addRulerMouseListener(getVerticalRuler());

		// The key strokes are looked up once here and captured by the filter, so bindings changed
		// later are not seen by this viewer.
		addKeyListenerToEnableCodeCompletion();

		addDdlWordCompletion();
	}

	private void addDdlWordCompletion() {
		rndWordCompletion = getWordCompletion();
		// getWordCompletion must return a non-null object, because its result is used at once.
		rndWordCompletion.addKeywordCompletionListener();
	}

	private void addRulerMouseListener(IVerticalRuler verticalRuler) {
		Control control = verticalRuler.getControl();
		control.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				super.mouseDoubleClick(e);
				// The line comes from the ruler's record of its last mouse activity, not from the
				// event coordinates.
				final int line = verticalRuler.getLineOfLastMouseButtonActivity();
				rulerDoubleClicked(line);
			}

		});
	}

	protected void rulerDoubleClicked(int line) {
	}

	/**
	 * Returns the key stroke bound to the given command, preferring a user binding over a system
	 * binding, or null if there is none.
	 */
	private KeyStroke getTriggerSequence(String givenCommandId) {
		KeyStroke systemKeyStroke = null;
		KeyStroke userKeyStroke = null;

		// Every call scans all bindings from the binding service, so the cost grows with the
		// number of bindings.
		IBindingService service = (IBindingService) PlatformUI.getWorkbench().getService(IBindingService.class);

		// TODO: check if this can be moved in a place that is only executed once.
		Binding[] bindings = service.getBindings();
		// For example, if a SYSTEM binding for the command is met first and a USER binding later,
		// both are recorded, the loop stops and the user stroke is returned.
		for (Binding binding : bindings) {
			ParameterizedCommand command = binding.getParameterizedCommand();
			if (command != null) {
				String commandId = command.getId();

				if (commandId != null && commandId.equals(givenCommandId)) {
					TriggerSequence sequence = binding.getTriggerSequence();
					Trigger[] triggers = sequence.getTriggers();
					if (triggers != null) {
						for (Trigger trigger : triggers) {
							if (trigger instanceof KeyStroke) {
								// Only the first key stroke of each type is kept; later strokes of
								// the same type are ignored.
								int type = binding.getType();
								if (Binding.SYSTEM == type) {
									if (systemKeyStroke == null) {
										systemKeyStroke = (KeyStroke) trigger;
									}
								} else if (Binding.USER == type) {
									if (userKeyStroke == null) {
										userKeyStroke = (KeyStroke) trigger;
									}
								} else {
									// only USER and SYSTEM bindings are expected
									throw new IllegalStateException();
								}
							}
						}
					}
					if (userKeyStroke != null && systemKeyStroke != null) {
						// favor the first user binding if both exist
						break;
					}
				}
			}
		}

		if (userKeyStroke != null) {
			return userKeyStroke;
		}
		if (systemKeyStroke != null) {
			return systemKeyStroke;
		}
		return null;
	}

	private Listener filterKeyListener;

	private void addKeyListenerToEnableCodeCompletion() {
		// Any of these may be null when the command has no key binding; equals against null is
		// false, so that branch is simply never taken.
		final KeyStroke undoStroke = getTriggerSequence(ITextEditorActionDefinitionIds.UNDO);
		final KeyStroke redoStroke = getTriggerSequence(ITextEditorActionDefinitionIds.REDO);
		final KeyStroke findStroke = getTriggerSequence(ITextEditorActionDefinitionIds.FIND_REPLACE);
		final KeyStroke contentAssistStroke = getTriggerSequence(
				ITextEditorActionDefinitionIds.CONTENT_ASSIST_PROPOSALS);

		// As a display filter this listener sees every key press in the display, not just those in
		// this widget, which is why each action first checks isFocusControl.
		filterKeyListener = new Listener() {
			@Override
			public void handleEvent(Event event) {
				// The modifiers must match exactly. For example, a stroke with Ctrl does not
				// match Ctrl+Shift+key. A stroke without modifiers has a mask of 0 and never
				// matches.
				if (contentAssistStroke != null && event.keyCode == contentAssistStroke.getNaturalKey()
						&& contentAssistStroke.getModifierKeys() != 0
						&& (event.stateMask & SWT.MODIFIER_MASK) == contentAssistStroke.getModifierKeys()) {
					if (getTextWidget().isFocusControl()) { // we want to receive keystrokes only if
															// the text widget is in focus
						doOperationContentAssist(ITextEditorActionDefinitionIds.CONTENT_ASSIST_PROPOSALS);
					} else { // let the event pass on
						// Sets doit explicitly so the event goes on to other receivers when this
						// viewer lacks focus.
						event.doit = true;
					}
					return;
				}

				int accel = SWTKeySupport.convertEventToUnmodifiedAccelerator(event);
				// The event becomes a KeyStroke so it can be compared with equals against the
				// strokes looked up at setup.
				KeyStroke keyStroke = SWTKeySupport.convertAcceleratorToKeyStroke(accel);
				// Undo, redo, find and content assist only act when the text widget has focus.
				if (keyStroke.equals(undoStroke)) {
					if (getTextWidget().isFocusControl()) {
						doOperation(UNDO);
					}
				} else if (keyStroke.equals(redoStroke)) {
					if (getTextWidget().isFocusControl()) {
						doOperation(REDO);
					}
				} else if (keyStroke.equals(findStroke)) {
					// activate standard search Dialog
					if (getTextWidget().isFocusControl()) {
						// A new action is built on each press, bound to this viewer's shell and
						// find/replace target, so the dialog searches this viewer's text.
						final FindReplaceAction findReplaceAction = new FindReplaceAction(
								ResourceBundle.getBundle("org.eclipse.ui.texteditor.ConstructedTextEditorMessages"),
								null, getControl().getShell(), getFindReplaceTarget());
						findReplaceAction.run();
					}
				}
			}
		};
		// Removed again in handleDispose; until then the filter stays on the display.
		getControl().getDisplay().addFilter(SWT.KeyDown, filterKeyListener);
	}

	private Runnable doOperationContentAssistListener;

	public void addDoOperationContentAssistListener(Runnable r) {
		// Only one listener is kept; a later call replaces the earlier one.
		doOperationContentAssistListener = r;
	}

	private void doOperationContentAssist(String contentAssistCommandId) {
		try {
			// A registered listener takes the place of the built-in proposals operation entirely;
			// the command id argument is not consulted either way.
			if (doOperationContentAssistListener != null) {
				doOperationContentAssistListener.run();
				return;
			}
			doOperation(CONTENTASSIST_PROPOSALS);
		} catch (Exception e) {
			// Errors from the listener or from the operation are logged instead of propagating out
			// of the key filter.
			Activator.log(e);
		}
	}

	/**
	 * attaches partitioner to the document
	 *
	 * @param document
	 *            source document
	 */
	protected void setDocumentPartitioner(IDocument document) {

		// attaches partitioner to the document
		if (document instanceof IDocumentExtension3) {
			IDocumentExtension3 extension3 = (IDocumentExtension3) document;
			// With no rules and no extra legal content types, the partitioner can only produce
			// partitions of the default type.
			RuleBasedPartitionScanner scanner = new RuleBasedPartitionScanner();

			// The scanner gets no rules and the partitioner no legal content types besides the default.
			IDocumentPartitioner partitioner = new FastPartitioner(scanner, new String[0]);
			// Connected before it is registered, so it has already partitioned the current text
			// when the document starts using it.
			partitioner.connect(document);
			extension3.setDocumentPartitioner(IDocumentExtension3.DEFAULT_PARTITIONING, partitioner);
		}
	}

	private static IVerticalRuler createVerticalRuler(int widthVerticalRuler) {
		return new VerticalRuler(widthVerticalRuler);
	}

	/** The handler service of this viewer */
	private IHandlerService fHandlerService;

	/** The content assist and element info activations */
	private IHandlerActivation contentAssistantActivation;

	private IHandlerActivation elementInfoActivation;

	private IHandlerActivation navigationActivation;

	/**
	 * Each activation is nulled after release, so calling this twice, or before any focus gain,
	 * does nothing.
	 */
	protected void deactivateHandlers() {
		if (contentAssistantActivation != null) {
			fHandlerService.deactivateHandler(contentAssistantActivation);
			contentAssistantActivation = null;
		}

		if (elementInfoActivation != null) {
			fHandlerService.deactivateHandler(elementInfoActivation);
			elementInfoActivation = null;
		}

		if (navigationActivation != null) {
			fHandlerService.deactivateHandler(navigationActivation);
			navigationActivation = null;
		}
	}

	private AbstractHandler contentAssistantHandler;

	private AbstractHandler elementInfoHandler;

	/**
	 * Called on every focus gain; each call stores new activations that deactivateHandlers
	 * releases on focus loss.
	 */
	protected void activateHandlers() {
		// Bind the keys again
		if (enableContentAssist) {
			contentAssistantActivation = fHandlerService.activateHandler(
					ITextEditorActionDefinitionIds.CONTENT_ASSIST_PROPOSALS, contentAssistantHandler, null);
		}

		if (enableElementInfo) {
			elementInfoActivation = fHandlerService.activateHandler(ITextEditorActionDefinitionIds.SHOW_INFORMATION,
					elementInfoHandler);
		}

		try {
			navigationActivation = fHandlerService.activateHandler(COMMAND_ID_NAVIGATE,
					getSourceCodeNavigationHandler());
		} catch (NullPointerException npe) {
			// Nothing to do when command has no handler
		}
	}

	protected void createSourceViewerConfiguration() {
		// The configuration reads its settings from the activator's combined preference store.
		IPreferenceStore preferenceStore = Activator.getDefault().createCombinedPreferenceStore();

		this.configuration = new DdlSourceViewerConfiguration(preferenceStore, rndParser, padFileResolver,
				quickAssistProcessor, rndWordCompletion);
	}

	public void configureSourceViewerConfiguration() {
		// configure needs the configuration created in init, so call this only after construction
		// has finished.
		configure(configuration);
	}

	public DdlSourceViewerConfiguration getSourceViewerConfiguration() {
		return configuration;
	}

	protected static Composite getPopup(int x, int y, int width, int height) {
		// The new shell is returned as the Composite that hosts the viewer, placed and sized as
		// given, with one column.
		Shell shell = new Shell(4112);
		shell.setLocation(x, y);
		shell.setSize(width, height);
		shell.setLayout(new GridLayout(1, false));

		return shell;
	}

	protected abstract AbstractHandler getSourceCodeNavigationHandler();

	public abstract IRndParser getParser();

	public abstract IPadFileResolver getPadFileResolver();

	public abstract RndWordCompletion getWordCompletion();

	public abstract IQuickAssistProcessor getQuickAssistProcessor();

	/**
	 * Sets the visible region to be exactly the source range given by the provided source range.
	 * 
	 * @param sourceRangeOfInterest
	 *            the source range to show, including its comments
	 */
	public void setVisibleSourceRange(ISourceRange sourceRangeOfInterest) {
		// An end token index of 0 counts as no content and shows an empty region at offset 0;
		// otherwise, for example, a start of 40 and an end of 95 with comments give offset 40 and
		// length 55.
		if (sourceRangeOfInterest.getEndTokenIndex() == 0) {
			setVisibleRegion(0, 0);
		} else {
			int offsetWithComments = sourceRangeOfInterest.getStartOffsetWithComments();
			int endOffsetWithComments = sourceRangeOfInterest.getEndOffsetWithComments();
			int length = endOffsetWithComments - offsetWithComments;
			setVisibleRegion(offsetWithComments, length);
		}
	}

	@Override
	protected boolean updateSlaveDocument(IDocument slaveDocument, int modelRangeOffset, int modelRangeLength)
			throws BadLocationException {
		// Replaces all master ranges of the projection with the single given range, so only that
		// span of the master document is shown; any other slave document is left untouched and
		// false is returned.
		if (slaveDocument instanceof ProjectionDocument) {
			ProjectionDocument projectionDocument = (ProjectionDocument) slaveDocument;
			int offset = modelRangeOffset;
			int length = modelRangeLength;
			projectionDocument.replaceMasterDocumentRanges(offset, length);
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void handleDispose() {
		// Word completion is disposed and the display-wide key filter is removed before the
		// superclass disposes the viewer; nulling filterKeyListener keeps a second dispose from
		// removing it again.
		if (rndWordCompletion != null) {
			rndWordCompletion.dispose();
		}
		if (filterKeyListener != null) {
			getControl().getDisplay().removeFilter(SWT.KeyDown, filterKeyListener);
			filterKeyListener = null;
		}
		super.handleDispose();
	}
}
