/*
 * Holds the name of a data source parameter as an EMF object. setName stores the value and
 * notifies listeners, and the reflective eGet and eIsSet handle feature 0 here. Every other
 * feature ID falls through to the superclass.
 */
package com.sap.cds.ddl.diagram.ddlDiagram.impl;

import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramPackage;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramParameter;
import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelMapper;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * Diagram wrapper for a parameter of a data source.
 */
public class DiagramParameterImpl extends MinimalEObjectImpl.Container implements IDiagramParameter {

	protected String name;
	@SuppressWarnings("unused")
	private DdlDiagramModelMapper mapper;

	protected DiagramParameterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IDdlDiagramPackage.Literals.DIAGRAM_PARAMETER;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * The old value is captured before the assignment so the SET notification carries both values.
	 * When no adapter listens, eNotificationRequired skips building the notification.
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldName, name));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		if (featureID == 0) {
			return getName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Only null counts as unset, so an empty name is reported as set.
		if (featureID == 0) {
			return name != null;
		}
		return super.eIsSet(featureID);
	}

	public void setDdlDiagramModelMapper(DdlDiagramModelMapper mapper) {
		this.mapper = mapper;
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		return super.toString() + " (name: " + name + ')';
	}

} //DiagramParameterImpl
