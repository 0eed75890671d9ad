/*
 * Extends a nested select-list path entry with one extra token, flattenKeyword, stored as a plain
 * attribute rather than as a contained child. It handles only feature ID 1 itself and passes every
 * other ID, including the superclass's select list, up the hierarchy. Setting the token fires a
 * SET notification when listeners exist.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.INestedFlattenedSelectListPathEntry;
import com.sap.rnd.rndrt.Token;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Nested Flattened Select List Path Entry</b></em>'.
 */
public class NestedFlattenedSelectListPathEntryImpl extends NestedSelectListPathEntryImpl implements INestedFlattenedSelectListPathEntry {
	/**
	 * The default is null, so "unset" means no flatten token was recorded.
	 */
	protected static final Token FLATTEN_KEYWORD_EDEFAULT = null;

	protected Token flattenKeyword = FLATTEN_KEYWORD_EDEFAULT;

	protected NestedFlattenedSelectListPathEntryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.NESTED_FLATTENED_SELECT_LIST_PATH_ENTRY;
	}

	@Override
	public Token getFlattenKeyword() {
		return flattenKeyword;
	}

	@Override
	public void setFlattenKeyword(Token newFlattenKeyword) {
		// This is a plain assignment: the token is not contained, so no inverse calls are needed.
		// A set with the same value still notifies.
		Token oldFlattenKeyword = flattenKeyword;
		flattenKeyword = newFlattenKeyword;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldFlattenKeyword, flattenKeyword));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getFlattenKeyword();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setFlattenKeyword((Token)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setFlattenKeyword(FLATTEN_KEYWORD_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				// With a null default this reduces to flattenKeyword != null. The equals branch
				// would run only if the default were non-null.
				return FLATTEN_KEYWORD_EDEFAULT == null ? flattenKeyword != null : !FLATTEN_KEYWORD_EDEFAULT.equals(flattenKeyword);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// The output ends with '( flattenKeyword: ' followed by the token's string form, or null,
		// and a closing parenthesis.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append("( flattenKeyword: ");
		result.append(flattenKeyword);
		result.append(')');
		return result.toString();
	}

} //NestedFlattenedSelectListPathEntryImpl
