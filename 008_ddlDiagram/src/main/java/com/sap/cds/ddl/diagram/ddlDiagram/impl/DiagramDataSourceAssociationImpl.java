/*
 * Wraps an AST data source association for the diagram model. It holds the association (feature
 * 0), a lazily created list of path expressions (feature 1) and a target proxy statement (feature
 * 2). On its first call, getExpressions creates the list and then runs
 * computeAllExpressionAssociations on the diagram object of each view select enclosing the
 * association's data source. This requires the association and the mapper to be set beforehand.
 * The target statement is a two-sided reference: setTargetStmt notifies the old and new targets
 * through eInverseRemove and eInverseAdd, and eInverseRemove clears this side.
 */
package com.sap.cds.ddl.diagram.ddlDiagram.impl;

import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramPackage;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSourceAssociation;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramProxyStatement;
import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelMapper;
import com.sap.cds.ddl.parser.ast.IDataSourceAssociation;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.cds.ddl.parser.ast.IViewSelect;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectEList;

public class DiagramDataSourceAssociationImpl extends MinimalEObjectImpl.Container implements IDiagramDataSourceAssociation {

	protected IDataSourceAssociation dataSourceAssociation;
	/**
	 * Null until the first getExpressions call. eUnset resets it to null, so the next call creates
	 * a new list and triggers the computation again.
	 */
	protected EList<IPathExpression> expressions;
	protected IDiagramProxyStatement targetStmt;
	private DdlDiagramModelMapper mapper;

	protected DiagramDataSourceAssociationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IDdlDiagramPackage.Literals.DIAGRAM_DATA_SOURCE_ASSOCIATION;
	}

	public IDataSourceAssociation getDataSourceAssociation() {
		if (dataSourceAssociation != null && dataSourceAssociation.eIsProxy()) {
			InternalEObject oldDataSourceAssociation = (InternalEObject)dataSourceAssociation;
			dataSourceAssociation = (IDataSourceAssociation)eResolveProxy(oldDataSourceAssociation);
			if (dataSourceAssociation != oldDataSourceAssociation) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 0, oldDataSourceAssociation, dataSourceAssociation));
			}
		}
		return dataSourceAssociation;
	}

	public IDataSourceAssociation basicGetDataSourceAssociation() {
		return dataSourceAssociation;
	}

	public void setDataSourceAssociation(IDataSourceAssociation newDataSourceAssociation) {
		IDataSourceAssociation oldDataSourceAssociation = dataSourceAssociation;
		dataSourceAssociation = newDataSourceAssociation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldDataSourceAssociation, dataSourceAssociation));
	}

	public EList<IPathExpression> getExpressions() {
		if (expressions == null) {
			// Created before the enclosing selects are processed, and owned by this object under
			// feature id 1.
			expressions = new EObjectEList<IPathExpression>(IPathExpression.class, this, 1);
			// let every enclosing view select compute its expression associations
			EObject prnt = this.dataSourceAssociation.eContainer();
			if (prnt instanceof IDiagramDataSource) {
				prnt = ((IDiagramDataSource)prnt).getDataSource();
				while (prnt != null) {
					if (prnt instanceof IViewSelect) {
						// Assumes the mapper returns a DiagramViewSelectImpl for every AST view
						// select.
						DiagramViewSelectImpl ad = 	(DiagramViewSelectImpl) mapper.getDdlDiagramObjectForAstObject(prnt);
						ad.computeAllExpressionAssociations();
					}
					prnt = prnt.eContainer();
				}
			}	
		}
		return expressions;
	}

	public IDiagramProxyStatement getTargetStmt() {
		return targetStmt;
	}

	/**
	 * Only records the change in the chain; the caller is responsible for dispatching it.
	 */
	public NotificationChain basicSetTargetStmt(IDiagramProxyStatement newTargetStmt, NotificationChain msgs) {
		IDiagramProxyStatement oldTargetStmt = targetStmt;
		targetStmt = newTargetStmt;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldTargetStmt, newTargetStmt);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Detaches from the old target, attaches to the new one, stores the value, then dispatches all
	 * collected notifications in one go. Setting the same target again only sends a touch
	 * notification.
	 */
	public void setTargetStmt(IDiagramProxyStatement newTargetStmt) {
		if (newTargetStmt != targetStmt) {
			NotificationChain msgs = null;
			if (targetStmt != null)
				msgs = ((InternalEObject)targetStmt).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			if (newTargetStmt != null)
				msgs = ((InternalEObject)newTargetStmt).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			msgs = basicSetTargetStmt(newTargetStmt, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newTargetStmt, newTargetStmt));
	}

	/**
	 * Called by the target when it drops this object. It clears the field directly without calling
	 * back, so the two ends do not recurse.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				return basicSetTargetStmt(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				if (resolve) return getDataSourceAssociation();
				return basicGetDataSourceAssociation();
			case 1:
				return getExpressions();
			case 2:
				return getTargetStmt();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setDataSourceAssociation((IDataSourceAssociation)newValue);
				return;
			// There is no case for feature 1, so the expression list cannot be assigned through
			// reflection and is passed to the superclass.
			case 2:
				setTargetStmt((IDiagramProxyStatement)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setDataSourceAssociation((IDataSourceAssociation)null);
				return;
			case 1:
				expressions = null;
				return;
			case 2:
				setTargetStmt((IDiagramProxyStatement)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return dataSourceAssociation != null;
			case 1:
				// An empty list counts as unset, just like a list that was never created.
				return expressions != null && !expressions.isEmpty();
			case 2:
				return targetStmt != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Must be set before the first getExpressions call, which uses it to find the diagram objects
	 * of the enclosing selects.
	 */
	public void setDdlDiagramModelMapper(DdlDiagramModelMapper mapper) {
		this.mapper = mapper;
	}

} //DiagramDataSourceAssociationImpl
