/*
 * Wraps a parsed view definition for the diagram and triggers one bulk retrieval of column
 * information for the data sources of every select in the view. retrieveColumnsForAllDataSources
 * gathers each data source's diagram counterpart through the mapper together with its name, in
 * matching order, and hands both lists to DdlDiagramModelUtil.retrieveAllDatasourceColumns.
 * setDdlDiagramModelMapper and a view definition must be set before retrieval, since both are used
 * there without null checks. A flag limits the retrieval to one run per instance. The view
 * definition is exposed reflectively as feature 0 and the retrieval as operation 0.
 */
package com.sap.cds.ddl.diagram.ddlDiagram.impl;

import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramPackage;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramViewDefinition;
import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelMapper;
import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelUtil;
import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IViewDefinition;
import com.sap.cds.ddl.parser.ast.IViewSelect;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * 
 * An implementation of the model object '<em><b>View Definition</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.sap.cds.ddl.diagram.ddlDiagram.impl.
 * DiagramViewDefinitionImpl#getViewDefinition <em>View Definition</em>}</li>
 * </ul>
 * </p>
 * 
 */
public class DiagramViewDefinitionImpl extends MinimalEObjectImpl.Container implements IDiagramViewDefinition {
	/**
	 * Ensures the column retrieval is run only once.
	 */
	private boolean canAccessBackendCall = true;

	/**
	 * The cached value of the '{@link #getViewDefinition()
	 * <em>View Definition</em>}' reference.
	 * 
	 * @see #getViewDefinition()
	 */
	protected IViewDefinition viewDefinition;

	/**
	 * Set only through setDdlDiagramModelMapper; it is not a model feature, so the reflective
	 * accessors never read or write it.
	 */
	private DdlDiagramModelMapper mapper;

	protected DiagramViewDefinitionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IDdlDiagramPackage.Literals.DIAGRAM_VIEW_DEFINITION;
	}

	/**
	 * Resolves a proxy view definition in place and fires a RESOLVE notification for feature 0
	 * only when the object changed.
	 */
	public IViewDefinition getViewDefinition() {
		if (viewDefinition != null && viewDefinition.eIsProxy()) {
			InternalEObject oldViewDefinition = (InternalEObject) viewDefinition;
			viewDefinition = (IViewDefinition) eResolveProxy(oldViewDefinition);
			if (viewDefinition != oldViewDefinition) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 0, oldViewDefinition, viewDefinition));
			}
		}
		return viewDefinition;
	}

	public IViewDefinition basicGetViewDefinition() {
		return viewDefinition;
	}

	public void setViewDefinition(IViewDefinition newViewDefinition) {
		IViewDefinition oldViewDefinition = viewDefinition;
		viewDefinition = newViewDefinition;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldViewDefinition, viewDefinition));
	}

	public void retrieveColumnsForAllDataSources(IProgressMonitor progressMonitor) {
		if (canAccessBackendCall) {
			// Cleared before any work starts, so a call that fails part-way is not retried by
			// later calls.
			canAccessBackendCall = false;
			
			List<String> fullyQualifiedPathNames = new ArrayList<>();
			List<IDiagramDataSource> diagramDatasourceList = new ArrayList<>();

			// Every data source of every select is collected, without removing duplicates.
			for (IViewSelect select : getViewDefinition().getSelects()) {
				for (IDataSource ds : select.getDataSources()) {
					IDiagramDataSource diagramDataSource = (IDiagramDataSource) mapper.getDdlDiagramObjectForAstObject(ds);
					diagramDatasourceList.add(diagramDataSource);

					// Names and diagram objects are added in the same step, so index i in one list
					// always belongs to index i in the other.
					fullyQualifiedPathNames.add(ds.getName());
				}
			}

			DdlDiagramModelUtil.retrieveAllDatasourceColumns(progressMonitor, fullyQualifiedPathNames, diagramDatasourceList, mapper, getViewDefinition());
		}
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			if (resolve)
				return getViewDefinition();
			return basicGetViewDefinition();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setViewDefinition((IViewDefinition) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setViewDefinition((IViewDefinition) null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return viewDefinition != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public Object eInvoke(int operationID, EList<?> arguments) throws InvocationTargetException {
		switch (operationID) {
		case 0:
			// The operation has no result, so null is returned.
			retrieveColumnsForAllDataSources((IProgressMonitor) arguments.get(0));
			return null;
		}
		return super.eInvoke(operationID, arguments);
	}

	public void setDdlDiagramModelMapper(DdlDiagramModelMapper mapper) {
		this.mapper = mapper;
	}

}
