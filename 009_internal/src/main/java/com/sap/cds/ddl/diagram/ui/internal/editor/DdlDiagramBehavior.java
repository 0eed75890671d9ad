/*
 * Graphiti diagram behavior for DDL diagrams: it skips model migration, plugs in the DDL
 * persistency behavior, and reports the diagram as never dirty.
 */
package com.sap.cds.ddl.diagram.ui.internal.editor;

import com.sap.cds.diagram.generic.providers.GenericDiagramBehavior;

import org.eclipse.graphiti.ui.editor.DefaultPersistencyBehavior;
import org.eclipse.graphiti.ui.editor.IDiagramContainerUI;

public class DdlDiagramBehavior extends GenericDiagramBehavior {

	public DdlDiagramBehavior(IDiagramContainerUI diagramContainer) {
		super(diagramContainer);
	}

	@Override
	protected void migrateDiagramModelIfNecessary() {
		// no diagram model migration is performed
	}

	@Override
	protected DefaultPersistencyBehavior createPersistencyBehavior() {
		// The DDL persistency behavior also reports never dirty and leaves saving to the editor.
		return new DdlDiagramPersistencyBehavior(this);
	}

	/*
	 * Overridden to disable dirty state notification, see DdlDiagramEditor#doSave
	 */
	@Override
	protected boolean isDirty() {
		return false;
	}
}
