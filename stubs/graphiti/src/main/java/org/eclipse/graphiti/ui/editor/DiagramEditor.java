/*
 * Stand-in for Eclipse Graphiti DiagramEditor (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.ui.editor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;

public class DiagramEditor extends GraphicalEditorWithFlyoutPalette implements IDiagramContainerUI {
	private DiagramBehavior diagramBehavior;

	public DiagramEditor() {
	}

	protected DiagramBehavior createDiagramBehavior() {
		return new DiagramBehavior(this);
	}

	public DiagramBehavior getDiagramBehavior() {
		return diagramBehavior;
	}

	/** A diagram input as is; a workspace file as its platform:/resource URI. */
	protected DiagramEditorInput convertToDiagramEditorInput(IEditorInput input) throws PartInitException {
		if (input instanceof DiagramEditorInput) {
			return (DiagramEditorInput) input;
		}
		if (input instanceof IFileEditorInput) {
			IFile file = ((IFileEditorInput) input).getFile();
			return new DiagramEditorInput(URI.createPlatformResourceURI(file.getFullPath().toString(), true), null);
		}
		throw new PartInitException("Not a diagram input: " + input);
	}

	/**
	 * Opens the diagram of the input; without a site (headless) only the input is set, and the
	 * workbench part is not hooked to a window. The type provider's postInit waits for the part
	 * control (createPartControl), as subclasses finish their own init after this one.
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		DiagramEditorInput diagramInput = convertToDiagramEditorInput(input);
		setEditDomain(new DefaultEditDomain(this));
		if (site != null) {
			super.init(site, diagramInput);
		} else {
			setInput(diagramInput);
		}
		diagramBehavior = createDiagramBehavior();
		diagramBehavior.init(diagramInput);
	}

	public IDiagramTypeProvider getDiagramTypeProvider() {
		return diagramBehavior == null ? null : diagramBehavior.getDiagramTypeProvider();
	}

	public TransactionalEditingDomain getEditingDomain() {
		return diagramBehavior.getEditingDomain();
	}

	@Override
	public GraphicalViewer getGraphicalViewer() {
		return super.getGraphicalViewer();
	}

	/**
	 * Creates the viewer (headless, without a site: the bare viewer on the parent, no palette),
	 * then completes the diagram's start with the type provider's postInit.
	 */
	@Override
	public void createPartControl(Composite parent) {
		if (getSite() != null) {
			super.createPartControl(parent);
		} else {
			createGraphicalViewer(parent);
		}
		diagramBehavior.postInit();
	}

	@Override
	protected void hookGraphicalViewer() {
		if (getSite() != null) {
			super.hookGraphicalViewer();
		}
	}

	@Override
	public void initializeGraphicalViewer() {
		if (getSite() != null) {
			super.initializeGraphicalViewer();
		}
	}

	public PictogramElement[] getSelectedPictogramElements() {
		return diagramBehavior.getSelectedPictogramElements();
	}

	@Override
	protected PaletteRoot getPaletteRoot() {
		return new PaletteRoot();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		diagramBehavior.getPersistencyBehavior().saveDiagram(monitor);
	}

	@Override
	public boolean isDirty() {
		return diagramBehavior != null && diagramBehavior.isDirty();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class type) {
		if (type == ZoomManager.class && getGraphicalViewer() == null) {
			return null;
		}
		return super.getAdapter(type);
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (getSite() != null) {
			super.selectionChanged(part, selection);
		}
	}

	/** Headless, the part's control is disposed here, as a closing workbench would. */
	@Override
	public void dispose() {
		if (getSite() != null) {
			super.dispose();
		} else if (getGraphicalViewer() != null) {
			Control control = getGraphicalViewer().getControl();
			if (control != null && !control.isDisposed()) {
				control.dispose();
			}
		}
	}
}
