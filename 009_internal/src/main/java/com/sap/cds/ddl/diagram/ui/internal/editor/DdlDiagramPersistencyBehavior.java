/*
 * Loads the DDL diagram from the editing domain's resource set, creating a resource and an empty
 * diagram of the DDL provider type when they are missing. Saving and dirty tracking are turned off
 * here, so only the editor's save writes anything.
 */
package com.sap.cds.ddl.diagram.ui.internal.editor;

import com.sap.cds.diagram.generic.providers.GenericLongActionCommand;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.ui.editor.DefaultPersistencyBehavior;
import org.eclipse.graphiti.ui.editor.DiagramBehavior;

public class DdlDiagramPersistencyBehavior extends DefaultPersistencyBehavior {

	public DdlDiagramPersistencyBehavior(DiagramBehavior diagramBehavior) {
		super(diagramBehavior);
	}

	/* Overridden to force diagram creation with our diagram type provider */
	@Override
	public Diagram loadDiagram(URI uri) {
		TransactionalEditingDomain eDomain = diagramBehavior.getEditingDomain();
		ResourceSet resourceSet = eDomain.getResourceSet();

		// Only the first resource in the set is used; an empty set gets a new resource for the
		// given URI.
		Resource resource = resourceSet.getResources().isEmpty() ? null : resourceSet.getResources().get(0);
		if (resource == null) {
			resource = eDomain.getResourceSet().createResource(uri);
		}

		EObject root = null;
		// An empty resource receives a new diagram named after the URI's last segment, for example
		// "orders.cds". It is added inside a command because a transactional editing domain allows
		// changes only within a write transaction.
		if (resource.getContents().isEmpty()) {
			final Resource finalResource = resource;
			final String name = finalResource.getURI().lastSegment();
			// Takes the same lock DdlDiagramEditor#loadModel holds, so diagram creation and model
			// loading do not run their commands at once.
			synchronized (eDomain.getCommandStack()) {
				eDomain.getCommandStack().execute(new GenericLongActionCommand(eDomain) {

					@Override
					protected void doExecute() {
						Diagram diagram = Graphiti.getPeCreateService()
							.createDiagram(DdlDiagramTypeProvider.DIAGRAM_PROVIDER_ID, name, true);
						finalResource.getContents().add(diagram);
					}
				});

				root = finalResource.getContents().get(0);
			}
		} else {
			root = resource.getContents().get(0);
		}

		// A root that is not a Diagram falls through to the default Graphiti loading.
		if (root instanceof Diagram) {
			return (Diagram) root;
		}

		return super.loadDiagram(uri);
	}

	@Override
	public void saveDiagram(IProgressMonitor monitor) {
		// saving is done in DdlDiagramEditor#doSave
	}

	/*
	 * Overridden to disable dirty state notification, see DdlDiagramEditor#doSave
	 */
	@Override
	public boolean isDirty() {
		return false;
	}

}
