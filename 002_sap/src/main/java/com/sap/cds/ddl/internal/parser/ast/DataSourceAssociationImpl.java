/*
 * Plain data node for an association in a data source, holding three strings: name, cardinalities
 * and target name, under feature IDs 0, 1 and 2. It extends EObjectImpl directly, so its IDs start
 * at zero and it has no containment logic. Each setter stores the value and notifies listeners
 * with the old and new value. The reflective methods map the three IDs to these accessors and pass
 * any other ID to EObjectImpl.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IDataSourceAssociation;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Data Source Association</b></em>'.
 */
public class DataSourceAssociationImpl extends EObjectImpl implements IDataSourceAssociation {
	/**
	 * All three defaults are null, so eUnset sets a field back to null and eIsSet counts only
	 * non-null values as set; an empty string counts as set.
	 */
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final String CARDINALITIES_EDEFAULT = null;

	protected String cardinalities = CARDINALITIES_EDEFAULT;

	protected static final String TARGET_NAME_EDEFAULT = null;

	protected String targetName = TARGET_NAME_EDEFAULT;

	protected DataSourceAssociationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.DATA_SOURCE_ASSOCIATION;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String newName) {
		// The old value is read before the assignment so listeners see the change; without
		// listeners no notification is created.
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldName, name));
	}

	@Override
	public String getCardinalities() {
		return cardinalities;
	}

	@Override
	public void setCardinalities(String newCardinalities) {
		String oldCardinalities = cardinalities;
		cardinalities = newCardinalities;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldCardinalities, cardinalities));
	}

	@Override
	public String getTargetName() {
		return targetName;
	}

	@Override
	public void setTargetName(String newTargetName) {
		String oldTargetName = targetName;
		targetName = newTargetName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldTargetName, targetName));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getName();
			case 1:
				return getCardinalities();
			case 2:
				return getTargetName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * The casts require a String or null for IDs 0 to 2; any other type raises a
	 * ClassCastException.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setName((String)newValue);
				return;
			case 1:
				setCardinalities((String)newValue);
				return;
			case 2:
				setTargetName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setName(NAME_EDEFAULT);
				return;
			case 1:
				setCardinalities(CARDINALITIES_EDEFAULT);
				return;
			case 2:
				setTargetName(TARGET_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 1:
				return CARDINALITIES_EDEFAULT == null ? cardinalities != null : !CARDINALITIES_EDEFAULT.equals(cardinalities);
			case 2:
				return TARGET_NAME_EDEFAULT == null ? targetName != null : !TARGET_NAME_EDEFAULT.equals(targetName);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies skip the field dump. Otherwise the text ends like "( name: x, cardinalities:
		// null, targetName: y)", with null printed for unset fields.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append("( name: ");
		result.append(name);
		result.append(", cardinalities: ");
		result.append(cardinalities);
		result.append(", targetName: ");
		result.append(targetName);
		result.append(')');
		return result.toString();
	}

} //DataSourceAssociationImpl
