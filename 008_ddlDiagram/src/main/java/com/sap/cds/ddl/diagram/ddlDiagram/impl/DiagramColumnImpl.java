/*
 * An EMF object for one column of a diagram data source, with a name, a selected flag and a list
 * of path expressions built lazily. eGet, eSet, eUnset and eIsSet map feature IDs 0, 1 and 2 to
 * these three, and the setters send SET notifications under the same IDs when anyone listens. The
 * mapper must be set before the first getExpressions call: only then do the enclosing view selects
 * fill the list. If it is missing at that point, the list is created empty and no later call
 * computes it again.
 */
package com.sap.cds.ddl.diagram.ddlDiagram.impl;

import com.sap.cds.ddl.diagram.ddlDiagram.IDdlDiagramPackage;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramColumn;
import com.sap.cds.ddl.diagram.ddlDiagram.IDiagramDataSource;
import com.sap.cds.ddl.diagram.ddlDiagram.util.DdlDiagramModelMapper;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.cds.ddl.parser.ast.IViewSelect;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectEList;

/**
 * Diagram wrapper for a column of a data source. The expressions list holds the path expressions
 * that use the column; it is created and filled lazily on first access.
 */
public class DiagramColumnImpl extends MinimalEObjectImpl.Container implements IDiagramColumn {

	protected String name;
	protected Boolean selected;
	protected EList<IPathExpression> expressions;
	/**
	 * Maps AST objects to their diagram objects; getExpressions needs it to reach the view
	 * selects.
	 */
	private DdlDiagramModelMapper mapper;

	protected DiagramColumnImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IDdlDiagramPackage.Literals.DIAGRAM_COLUMN;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldName, name));
	}

	@Override
	public Boolean getSelected() {
		return selected;
	}

	@Override
	public void setSelected(Boolean newSelected) {
		Boolean oldSelected = selected;
		selected = newSelected;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldSelected, selected));
	}

	/**
	 * The list is assigned before the view selects compute, so the path expressions that add
	 * themselves to it during that computation find it.
	 */
	@Override
	public EList<IPathExpression> getExpressions() {
		if (expressions == null) {
			// Owned by this column under feature ID 2, the same ID eGet uses.
			expressions = new EObjectEList<IPathExpression>(IPathExpression.class, this, 2);
			// let every enclosing view select of the owning data source compute its expression columns
			EObject prnt = eContainer();
			// Only a column contained in a diagram data source, with a mapper set, triggers the
			// computation.
			if (prnt instanceof IDiagramDataSource && mapper != null) {
				prnt = ((IDiagramDataSource) prnt).getDataSource();
				// Climbs from the data source's AST object through every container up to the root,
				// so all nested view selects compute, not just the nearest one. The cast assumes
				// the mapper returns a DiagramViewSelectImpl for each view select.
				while (prnt != null) {
					if (prnt instanceof IViewSelect) {
						DiagramViewSelectImpl ad = (DiagramViewSelectImpl) mapper.getDdlDiagramObjectForAstObject(prnt);
						ad.computeAllExpressionColumns();
					}
					prnt = prnt.eContainer();
				}
			}
		}
		return expressions;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getName();
			case 1:
				return getSelected();
			case 2:
				return getExpressions();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setName((String) newValue);
				return;
			case 1:
				setSelected((Boolean) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setName(null);
				return;
			case 1:
				setSelected(null);
				return;
			case 2:
				// After an unset, the next getExpressions builds and computes the list again.
				expressions = null;
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return name != null;
			case 1:
				return selected != null;
			case 2:
				// An empty list counts as unset, the same as no list at all.
				return expressions != null && !expressions.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	public void setDdlDiagramModelMapper(DdlDiagramModelMapper mapper) {
		this.mapper = mapper;
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		return super.toString() + " (name: " + name + ", selected: " + selected + ')';
	}

} //DiagramColumnImpl
