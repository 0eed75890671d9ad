/*
 * Model node for an access policy declaration, a DDL statement that carries an annotation list and
 * a list of nested statements, exposed through EMF's reflective feature-ID methods. Both lists are
 * created on first access; IDs 13 and 14 route to them and any other ID goes to DdlStatementImpl.
 * Each list also plays feature 0 of an interface, 13 for IAnnotated and 14 for
 * IStatementContainer, so generic code using those interfaces reaches these same lists.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbstractAnnotation;
import com.sap.cds.ddl.parser.ast.IAccessPolicyDeclaration;
import com.sap.cds.ddl.parser.ast.IAnnotated;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IDdlStatement;
import com.sap.cds.ddl.parser.ast.IStatementContainer;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Access Policy Declaration</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.AccessPolicyDeclarationImpl#getAnnotationList <em>Annotation List</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.AccessPolicyDeclarationImpl#getStatements <em>Statements</em>}</li>
 * </ul>
 * Feature IDs: 13 = annotation list, 14 = statements.
 */
public class AccessPolicyDeclarationImpl extends DdlStatementImpl implements IAccessPolicyDeclaration {
	/**
	 * The cached value of the '{@link #getAnnotationList() <em>Annotation List</em>}' reference list.
	 * @see #getAnnotationList()
	 */
	protected EList<IAbstractAnnotation> annotationList;

	/**
	 * The cached value of the '{@link #getStatements() <em>Statements</em>}' containment reference list.
	 * @see #getStatements()
	 * @ordered
	 */
	protected EList<IDdlStatement> statements;

	protected AccessPolicyDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.ACCESS_POLICY_DECLARATION;
	}

	@Override
	public EList<IAbstractAnnotation> getAnnotationList() {
		if (annotationList == null) {
			// Non-containment list: annotations are referenced, not owned, and proxies are
			// resolved when read.
			annotationList = new EObjectResolvingEList<IAbstractAnnotation>(IAbstractAnnotation.class, this, 13);
		}
		return annotationList;
	}

	@Override
	public EList<IDdlStatement> getStatements() {
		if (statements == null) {
			// Containment list: a statement added here gets this policy as its container and
			// leaves any previous container.
			statements = new EObjectContainmentEList<IDdlStatement>(IDdlStatement.class, this, 14);
		}
		return statements;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 14:
				// Invoked when a contained statement is detached; the annotation list owns
				// nothing, so only ID 14 is handled here.
				return ((InternalEList<?>)getStatements()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 13:
				return getAnnotationList();
			case 14:
				return getStatements();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 13:
				// Replaces the list contents; newValue must be a collection of annotations or the
				// cast or add fails.
				getAnnotationList().clear();
				getAnnotationList().addAll((Collection<? extends IAbstractAnnotation>)newValue);
				return;
			case 14:
				getStatements().clear();
				getStatements().addAll((Collection<? extends IDdlStatement>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 13:
				getAnnotationList().clear();
				return;
			case 14:
				getStatements().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 13:
				// Unset means never created or empty, consistent with eUnset clearing the list.
				return annotationList != null && !annotationList.isEmpty();
			case 14:
				return statements != null && !statements.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Both interfaces number their list as feature 0, so the interface passed in decides which
		// local ID is accepted; a mismatch returns -1.
		if (baseClass == IAnnotated.class) {
			switch (derivedFeatureID) {
				case 13: return 0;
				default: return -1;
			}
		}
		if (baseClass == IStatementContainer.class) {
			switch (derivedFeatureID) {
				case 14: return 0;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// Inverse mapping: feature 0 of IAnnotated is local ID 13, feature 0 of
		// IStatementContainer is local ID 14.
		if (baseClass == IAnnotated.class) {
			switch (baseFeatureID) {
				case 0: return 13;
				default: return -1;
			}
		}
		if (baseClass == IStatementContainer.class) {
			switch (baseFeatureID) {
				case 0: return 14;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

} //AccessPolicyDeclarationImpl
