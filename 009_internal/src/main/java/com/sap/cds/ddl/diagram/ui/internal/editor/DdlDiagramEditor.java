/*
 * Abstract Graphiti editor that shows a DDL source document as a diagram. init connects a document
 * provider when no document is preset, resolves the workspace file, and gets its document from the
 * shared file buffer, connecting the buffer itself if needed. registerDocument then hands the
 * document to a view controller that rebuilds the diagram, with a listener that reloads once edits
 * pause. Saving writes the document through a text file document provider, and dispose removes the
 * listener and releases only the connections this editor opened. Subclasses supply the parser
 * backend version and semantic code completion, and may supply source viewers.
 */
package com.sap.cds.ddl.diagram.ui.internal.editor;

import com.sap.cds.ddl.diagram.ui.internal.DdlDiagramUiPlugin;
import com.sap.cds.ddl.diagram.ui.internal.features.OpenTextEditorFeature;
import com.sap.cds.ddl.diagram.ui.internal.features.ShowCodePreviewFeature;
import com.sap.cds.ddl.diagram.ui.internal.layout.DdlDirectedGraphLayout;
import com.sap.cds.ddl.diagram.ui.internal.model.DdlModelLoader;
import com.sap.cds.ddl.logger.CdsLogging;
import com.sap.cds.ddl.parser.IDdlParserFactoryBackendVersion;
import com.sap.cds.ddl.parser.ISemanticCodeCompletionRepositoryAccess;
import com.sap.cds.ddl.parser.ast.ICompilationUnit;
import com.sap.cds.ddl.parser.ast.ISourceRange;
import com.sap.cds.diagram.generic.providers.GenericDiagramEditor;
import com.sap.cds.diagram.generic.providers.GenericJobRequest;
import com.sap.cds.diagram.generic.providers.GenericLongActionCommand;
import com.sap.cds.diagram.generic.service.IHighlightService;
import com.sap.cds.diagram.generic.util.DiagramUtil;
import com.sap.rnd.rndrt.Token;

import java.net.URI;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.custom.ICustomFeature;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.tb.IToolBehaviorProvider;
import org.eclipse.graphiti.ui.editor.DiagramBehavior;
import org.eclipse.graphiti.ui.editor.DiagramEditorInput;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.editors.text.TextFileDocumentProvider;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;

public abstract class DdlDiagramEditor extends GenericDiagramEditor implements IDdlSourceService {

	/**
	 * Attached in registerDocument and removed in dispose.
	 */
	private IDocumentListener documentListener;
	/**
	 * Created by the first registerDocument call and null until then, which loadModel,
	 * refreshDiagram and createErrorShape rely on.
	 */
	protected DdlPictogramElementViewController viewController;
	/**
	 * Once set, retrieveDocument returns it unchanged and init skips connecting the document
	 * provider.
	 */
	protected IDocument document;
	protected IFile sourceFile;
	Display defaultDisplay;
	/**
	 * Set only when retrieveDocument connected the buffer itself, so dispose disconnects that
	 * connection and not one another party holds.
	 */
	private IFile disconnectFromBufferFileOnDispose;
	private final String defaultTextEditor = "org.eclipse.ui.DefaultTextEditor";
	/**
	 * The input as handed to init, used for the provider connection, and for saving and opening a
	 * text editor when there is no workspace file.
	 */
	private IEditorInput initialInput;
	/**
	 * Connected in init only when no document is preset; disconnected and nulled in dispose.
	 */
	private TextFileDocumentProvider textFileDp;

	public IFile getSourceFile() {
		return sourceFile;
	}

	public DdlPictogramElementViewController getViewController() {
		return viewController;
	}

	public IDocument getDocument() {
		return document;
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		initialInput = input;
		// A host without a workspace hands in the document itself; then no provider is needed.
		if (document == null) {
			try {
				textFileDp = new TextFileDocumentProvider();
				textFileDp.connect(initialInput);
			} catch (CoreException e) {
				DdlDiagramUiPlugin.log(e);
			}
		}

		super.init(site, input);
		// getFile is given the original input: a file input yields its file, and a
		// FileStoreEditorInput yields null, so the document then comes from textFileDp.
		IFile file = getFile(input);
		getSourceFileAndRegisterDocument(file);
	}

	/*
	 * Overridden to also accept a FileStoreEditorInput
	 */
	@Override
	protected DiagramEditorInput convertToDiagramEditorInput(IEditorInput input) throws PartInitException {
		// A file outside the workspace becomes a diagram input built from its URI string with no
		// provider. Both branches then set the DDL provider id so the DDL diagram type provider is
		// used.
		if (input instanceof FileStoreEditorInput) {
			URI javaURI = ((FileStoreEditorInput) input).getURI();
			org.eclipse.emf.common.util.URI emfURI = org.eclipse.emf.common.util.URI.createURI(javaURI.toString());
			DiagramEditorInput diagramEditorInput = new DiagramEditorInput(emfURI, null);
			diagramEditorInput.setProviderId(getProviderId());
			return diagramEditorInput;
		}

		DiagramEditorInput editorInput = super.convertToDiagramEditorInput((input));
		editorInput.setProviderId(getProviderId());
		return editorInput;
	}

	/**
	 * Resolves a diagram input's URI against the workspace root only when it is a platform
	 * resource URI. Other URIs and other input kinds give null.
	 */
	private IFile getFile(IEditorInput input) {
		if (input instanceof IFileEditorInput) {
			return ((IFileEditorInput) input).getFile();
		} else if (input instanceof DiagramEditorInput) {
			org.eclipse.emf.common.util.URI uri = ((DiagramEditorInput) input).getUri();

			String platformString = uri.toPlatformString(true);
			if (platformString != null) {
				IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(platformString);
				return (IFile) resource;
			}

		}

		return null;
	}

	public IFile getFile() {
		return getFile(getEditorInput());
	}

	/**
	 * The file's project selects the semantic code completion; it is null for files outside the
	 * workspace.
	 */
	private void getSourceFileAndRegisterDocument(IFile file) {
		IDocument document = retrieveDocument(file);
		sourceFile = file;
		if (file == null) {
			registerDocument(document, null);
		} else {
			registerDocument(document, file.getProject());
		}
	}

	/**
	 * Caches the result in the field: a preset or cached document wins, without a file the
	 * document provider supplies it, and otherwise the file's shared buffer does. It returns null
	 * when connectFile returns false or connecting throws.
	 */
	private IDocument retrieveDocument(IFile file) {
		if (document != null) {
			return document;
		}

		if (file == null) {
			document = textFileDp.getDocument(initialInput);
			return document;
		}

		ITextFileBuffer buffer = ITextFileBufferManager.DEFAULT.getTextFileBuffer(file.getFullPath(),
				LocationKind.IFILE);
		if (buffer == null) {
			try {
				if (!connectFile(file)) {
					return null;
				}

				buffer = ITextFileBufferManager.DEFAULT.getTextFileBuffer(file.getFullPath(), LocationKind.IFILE);
				// Remembered so dispose releases exactly the connection made here.
				disconnectFromBufferFileOnDispose = file;
			} catch (CoreException e) {
				CdsLogging.getLogger().error(getClass(), e);
				return null;
			}
		}

		document = buffer.getDocument();
		return document;
	}

	private void disconnect(IFile file) {
		try {
			ITextFileBufferManager.DEFAULT.disconnect(file.getFullPath(), LocationKind.IFILE, new NullProgressMonitor());
		} catch (CoreException e) {
			CdsLogging.getLogger().error(getClass(), e);
		}
	}

	/**
	 * A false result makes retrieveDocument return null without looking up the buffer.
	 */
	protected boolean connectFile(IFile firstSourceFile) throws CoreException {
		ITextFileBufferManager.DEFAULT.connect(firstSourceFile.getFullPath(), LocationKind.IFILE,
				new NullProgressMonitor());
		return true;
	}

	@Override
	public String getTitleToolTip() {
		return getTitle();
	}

	/**
	 * The controller is built once, from this editor's editing domain, diagram and feature
	 * provider, a DDL element factory, a directed graph layout, the project's code completion and
	 * the backend version.
	 */
	public void registerDocument(IDocument document, IProject project) {
		this.document = document;

		if (viewController == null) {
			IDiagramTypeProvider diagramTypeProvider = getDiagramTypeProvider();
			viewController = new DdlPictogramElementViewController(getEditingDomain(), document, project,
					diagramTypeProvider.getDiagram(), diagramTypeProvider.getFeatureProvider(),
					new DdlPictogramElementFactory(diagramTypeProvider.getFeatureProvider()),
					new DdlDirectedGraphLayout(), getSemanticCodeCompletion(project), getParserFactoryBackendVersion());
		}

		// The first reload starts right away in a job, so the diagram reflects the document before
		// any edit.
		viewController.reloadDiagramFromDocumentInAJob();
		// reloads the diagram only once no further change arrived within 500 ms
		documentListener = new IDocumentListener() {
			int counter = 0;

			@Override
			public void documentChanged(DocumentEvent event) {

				counter++;
				// Each change raises counter and schedules a check that remembers the count at
				// scheduling time. For edits at 0, 200 and 400 ms the counts are 1, 2 and 3, and
				// only the timer from the third edit, firing at 900 ms, still matches and reloads.
				Display.getDefault().timerExec(500, new Runnable() {
					int localCounter = counter;

					@Override
					public void run() {
						if (localCounter != counter) {
							return;
						}

						viewController.reloadDiagramFromDocumentInAJob();
					}
				});
			}

			@Override
			public void documentAboutToBeChanged(DocumentEvent event) {
			}
		};
		// Without a document no listener is added, so the diagram shows only the first reload.
		if (document != null) {
			document.addDocumentListener(documentListener);
		}
	}

	public void updateTitleToolTip() {
		setTitleToolTip(getTitleToolTip());
	}

	/**
	 * Releases the listener, this editor's own buffer connection and the provider connection.
	 * Nulling the fields keeps a second dispose from disconnecting again.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (document != null && documentListener != null) {
			document.removeDocumentListener(documentListener);
		}

		if (disconnectFromBufferFileOnDispose != null) {
			disconnect(disconnectFromBufferFileOnDispose);
			disconnectFromBufferFileOnDispose = null;
		}

		if (textFileDp != null) {
			textFileDp.disconnect(initialInput);
			textFileDp = null;
		}
	}

	/*
	 * The source file is saved through the document provider.
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
		super.doSave(monitor);
		try {
			if (sourceFile != null) {
				new TextFileDocumentProvider().saveDocument(monitor, new FileEditorInput(sourceFile), document, true);
			} else if (textFileDp != null) {
				textFileDp.saveDocument(monitor, initialInput, document, true);
			}
		} catch (CoreException e) {
			CdsLogging.getLogger().error(getClass(), e);
		}
	}

	/**
	 * The diagram's root business object is the compilation unit; the result is null before a
	 * model is linked or when the root is something else.
	 */
	public ICompilationUnit getCompilationUnit() {
		Diagram diagram = getDiagramTypeProvider().getDiagram();
		Object rootBo = getDiagramTypeProvider().getFeatureProvider()
			.getBusinessObjectForPictogramElement(diagram);

		if (rootBo instanceof ICompilationUnit) {
			return (ICompilationUnit) rootBo;
		}

		return null;
	}

	public EObject loadModel() {
		if (viewController != null) {
			return viewController.reloadModel();
		}

		// We may be called before editor initialization completes
		IFile file = getFile();
		IProject project = null;
		if (file != null) {
			project = file.getProject();
		}

		// The one-off loader below parses this document in the file's project context and returns
		// the compilation unit through a one-element array, because the anonymous command can only
		// write into an effectively final local.
		IDocument document = retrieveDocument(file);
		TransactionalEditingDomain editingDomain = getEditingDomain();
		CommandStack commandStack = editingDomain.getCommandStack();
		ICompilationUnit[] result = new ICompilationUnit[1];
		// Takes the same lock DdlDiagramPersistencyBehavior#loadDiagram holds while creating the
		// diagram, so the two commands do not run at once.
		synchronized (commandStack) {
			DdlModelLoader loader = new DdlModelLoader(editingDomain, document, project,
					getSemanticCodeCompletion(project), getParserFactoryBackendVersion());
			// Running the load as a command puts the model change inside a write transaction of
			// the editing domain. Undo and redo are off, so the reload never enters the undo
			// history.
			commandStack.execute(new GenericLongActionCommand(editingDomain) {

				@Override
				protected void doExecute() {
					result[0] = loader.reloadModel();
				}

				@Override
				public boolean canUndo() {
					return false;
				}

				@Override
				public boolean canRedo() {
					return false;
				}
			});
		}

		return result[0];
	}

	/**
	 * Reloads synchronously, unlike the job-based reloads triggered by edits; does nothing until
	 * registerDocument has created the controller.
	 */
	public void refreshDiagram() {
		if (viewController != null) {
			viewController.reloadDiagramFromDocument(false);
		}
	}

	@Override
	protected DiagramBehavior createDiagramBehavior() {
		return new DdlDiagramBehavior(this);
	}

	/**
	 * Set on every converted input so diagrams open with the DDL diagram type provider.
	 */
	public String getProviderId() {
		return DdlDiagramTypeProvider.DIAGRAM_PROVIDER_ID;
	}

	@Override
	public TextViewer getDdlSourceViewer(Composite composite, ISourceRange range) {
		// A range contained in a model element goes to the subclass's range-based viewer.
		if (range.eContainer() != null) {
			return createDdlSourceViewer(composite, range);
		}

		// A standalone range is turned into character offsets through the unit's token list: the
		// start token's offset, and the end token's offset plus its lexeme length. A start token
		// at 10 and an end token "key" at 20 give 10 to 23; a one-token range gives equal offsets.
		// Both offsets stay -1 when no unit is loaded.
		ICompilationUnit unit = getCompilationUnit();
		int startOffset = -1;
		int endOffset = -1;
		if (unit != null) {
			List<Token> tokens = unit.getTokenList();
			Token startToken = tokens.get(range.getStartTokenIndex());
			if (startToken != null) {
				startOffset = startToken.getOffset();
			}

			Token endToken = tokens.get(range.getEndTokenIndex());
			if (endToken != null) {
				endOffset = endToken.getOffset();
				if (startToken != endToken) {
					endOffset += endToken.m_lexem.length();
				}
			}
		}

		return createDdlSourceViewer(composite, startOffset, endOffset);
	}

	@Override
	public ICustomFeature getDoubleClickFeature(ICustomContext context) {
		// The inherited feature wins. Otherwise, with exactly one element selected, a source range
		// opens the code preview, an element carrying the error-line property opens the text
		// editor, and anything else gives null.
		ICustomFeature feature = super.getDoubleClickFeature(context);
		if (feature != null) {
			return feature;
		}

		PictogramElement[] pictogramElements = context.getPictogramElements();
		if (pictogramElements != null && pictogramElements.length == 1) {
			PictogramElement pictogramElement = pictogramElements[0];
			IFeatureProvider featureProvider = getDiagramTypeProvider().getFeatureProvider();
			Object businessObject = featureProvider.getBusinessObjectForPictogramElement(pictogramElement);
			if (businessObject instanceof ISourceRange) {
				return new ShowCodePreviewFeature(featureProvider);
			} else {
				Object errorLineData = Graphiti.getPeService().getPropertyValue(pictogramElement,
						DiagramUtil.PROPERTY_KEY_ERRORLINE);
				if (errorLineData != null) {
					return new OpenTextEditorFeature(featureProvider);
				}
			}
		}

		return null;
	}

	/**
	 * Creates the inherited long-action job lazily as a DDL job on the first request, then queues
	 * each request on it.
	 */
	public void addHandledJobRequest(GenericJobRequest jobRequest) {
		if (longActionUIJob == null) {
			longActionUIJob = new DdlLongActionUIJob(this);
		}

		longActionUIJob.addHandledJobRequest(jobRequest);
	}

	/**
	 * Relies on registerDocument having created the controller.
	 */
	public boolean createErrorShape() {
		ICompilationUnit compilationUnit = getCompilationUnit();
		DdlPictogramElementViewController controller = getViewController();
		boolean errorShape = controller.createErrorShape(compilationUnit);

		return errorShape;
	}

	/**
	 * openTextEditor opens the editor with this id, so an override changes which editor it opens.
	 */
	public String getTextEditorID() {
		return defaultTextEditor;
	}
	
	/**
	 * Returns null here; getDdlSourceViewer passes the result through unchanged.
	 */
	protected TextViewer createDdlSourceViewer(Composite composite, ISourceRange range) {
		return null;
	}
	
	protected TextViewer createDdlSourceViewer(Composite composite, int startOffset, int endOffset) {
		return null;
	}
	
	public abstract IDdlParserFactoryBackendVersion getParserFactoryBackendVersion();

	public IDdlDataPreview getDataPreview() {
		return null;
	}
	
	/**
	 * Called each time a controller or loader is built; project is null for inputs outside the
	 * workspace.
	 */
	public abstract ISemanticCodeCompletionRepositoryAccess getSemanticCodeCompletion(IProject project);
	
	/**
	 * Opens or reuses a text editor matching both id and input, on the workspace file or else on
	 * the initial input, and focuses it. For a line other than -1 on a workspace file, it creates
	 * a temporary text marker at that line, jumps the editor to it and deletes the marker again.
	 * For inputs outside the workspace the line is ignored.
	 */
	@Override
	public void openTextEditor(int lineError) {
		IFile file = getFile();
		IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

		IEditorPart editor = null;
		IMarker marker;

		try {
			if (file != null) {
				editor = activePage.openEditor(new FileEditorInput(file), getTextEditorID(), true,
						IWorkbenchPage.MATCH_ID | IWorkbenchPage.MATCH_INPUT);
			} else {
				editor = activePage.openEditor(initialInput, getTextEditorID(), true,
						IWorkbenchPage.MATCH_ID | IWorkbenchPage.MATCH_INPUT);
			}

			editor.setFocus();
		} catch (PartInitException e) {
			DdlDiagramUiPlugin.log(e);
		}

		if (lineError != -1 && file != null) {
			HashMap<String, Object> map = new HashMap<>();
			map.put(IMarker.LINE_NUMBER, lineError);
			marker = null;
			try {
				marker = file.createMarker(IMarker.TEXT);
				marker.setAttributes(map);
			} catch (CoreException e) {
				DdlDiagramUiPlugin.log(e);
			}

			if (editor != null) {
				IDE.gotoMarker(editor, marker);
			}

			if (marker != null) {
				try {
					marker.delete();
				} catch (CoreException e) {
					DdlDiagramUiPlugin.log(e);
				}
			}
		}

	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		super.selectionChanged(part, selection);

		IToolBehaviorProvider toolBehaviorProvider = getDiagramTypeProvider().getCurrentToolBehaviorProvider();
		IHighlightService highlightService = null;
		if (toolBehaviorProvider instanceof IHighlightService) {
			highlightService = (IHighlightService) toolBehaviorProvider;
		}

		if (highlightService != null) {
			highlightService.clearHighlightElements();
		}
	}
}
