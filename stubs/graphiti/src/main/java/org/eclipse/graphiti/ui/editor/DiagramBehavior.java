/*
 * Stand-in for Eclipse Graphiti DiagramBehavior (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.ui.editor;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.features.IAddFeature;
import org.eclipse.graphiti.features.IFeature;
import org.eclipse.graphiti.features.context.IAddContext;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.platform.IDiagramBehavior;
import org.eclipse.graphiti.ui.internal.Extensions;

public class DiagramBehavior implements IDiagramBehavior {
	private final IDiagramContainerUI diagramContainer;
	private TransactionalEditingDomain editingDomain;
	private DefaultPersistencyBehavior persistencyBehavior;
	private DefaultRefreshBehavior refreshBehavior;
	private IDiagramTypeProvider diagramTypeProvider;
	private PictogramElement[] selection = new PictogramElement[0];

	public DiagramBehavior(IDiagramContainerUI diagramContainer) {
		this.diagramContainer = diagramContainer;
	}

	/**
	 * Loads the input's diagram into a new editing domain, creates the diagram type provider
	 * declared for its provider id and initialises it; its postInit follows once the editor's
	 * part control exists ({@link #postInit()}).
	 */
	void init(DiagramEditorInput input) {
		editingDomain = new TransactionalEditingDomainImpl(
				new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE), new BasicCommandStack());
		persistencyBehavior = createPersistencyBehavior();
		refreshBehavior = createRefreshBehavior();
		Diagram diagram = persistencyBehavior.loadDiagram(input.getUri());
		migrateDiagramModelIfNecessary();
		diagramTypeProvider = Extensions.createDiagramTypeProvider(input.getProviderId());
		diagramTypeProvider.init(diagram, this);
		refresh();
	}

	/**
	 * Called by the editor when its part control has been created. Holds the command stack's lock
	 * that the project's background reloads take, so the two never change the diagram at once.
	 */
	void postInit() {
		synchronized (editingDomain.getCommandStack()) {
			diagramTypeProvider.postInit();
		}
		refresh();
	}

	protected DefaultPersistencyBehavior createPersistencyBehavior() {
		return new DefaultPersistencyBehavior(this);
	}

	protected DefaultRefreshBehavior createRefreshBehavior() {
		return new DefaultRefreshBehavior(this);
	}

	protected void migrateDiagramModelIfNecessary() {
	}

	public DefaultPersistencyBehavior getPersistencyBehavior() {
		return persistencyBehavior;
	}

	public IDiagramContainerUI getDiagramContainer() {
		return diagramContainer;
	}

	public IDiagramTypeProvider getDiagramTypeProvider() {
		return diagramTypeProvider;
	}

	public TransactionalEditingDomain getEditingDomain() {
		return editingDomain;
	}

	/**
	 * Runs the feature in a command on the editing domain's stack, when it can run on the context;
	 * then refreshes. Returns the added element for an add feature, else null.
	 */
	public Object executeFeature(IFeature feature, IContext context) {
		Object[] result = new Object[1];
		editingDomain.getCommandStack().execute(new RecordingCommand(editingDomain, feature.getName()) {
			@Override
			protected void doExecute() {
				if (feature.canExecute(context)) {
					if (feature instanceof IAddFeature && context instanceof IAddContext) {
						result[0] = ((IAddFeature) feature).add((IAddContext) context);
					} else {
						feature.execute(context);
					}
				}
			}

			@Override
			public boolean canUndo() {
				return feature.canUndo(context);
			}
		});
		refresh();
		return result[0];
	}

	public void setPictogramElementForSelection(PictogramElement pictogramElement) {
		selection = pictogramElement == null ? new PictogramElement[0] : new PictogramElement[] { pictogramElement };
	}

	public PictogramElement[] getSelectedPictogramElements() {
		return selection.clone();
	}

	public void refresh() {
		if (refreshBehavior != null) {
			refreshBehavior.refresh();
		}
	}

	/** Decorators are not drawn here. */
	public void refreshRenderingDecorators(PictogramElement pe) {
	}

	protected boolean isDirty() {
		return persistencyBehavior != null && persistencyBehavior.isDirty();
	}
}
