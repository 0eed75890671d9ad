/*
 * Node for a context declaration in the parsed DDL tree. On top of what DdlStatementImpl provides,
 * it adds annotations (feature 13), held as plain references that EMF resolves as proxies, and
 * nested statements (feature 14), which this node owns as their container. Both lists are created
 * on first access. The reflective eGet, eSet, eUnset and eIsSet methods handle those two IDs and
 * pass all others to the superclass. The two ID-mapping methods link the two features to feature 0
 * of IAnnotated and of IStatementContainer.
 */
package com.sap.cds.ddl.internal.parser.ast;

import com.sap.cds.ddl.parser.ast.IAbstractAnnotation;
import com.sap.cds.ddl.parser.ast.IAnnotated;
import com.sap.cds.ddl.parser.ast.IAstPackage;
import com.sap.cds.ddl.parser.ast.IContextDeclaration;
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
 * An implementation of the model object '<em><b>Context Declaration</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ContextDeclarationImpl#getAnnotationList <em>Annotation List</em>}</li>
 *   <li>{@link com.sap.cds.ddl.internal.parser.ast.ContextDeclarationImpl#getStatements <em>Statements</em>}</li>
 * </ul>
 * </p>
 */
public class ContextDeclarationImpl extends DdlStatementImpl implements IContextDeclaration {
	/**
	 * The cached value of the '{@link #getAnnotationList() <em>Annotation List</em>}' reference list.
	 * @see #getAnnotationList()
	 */
	protected EList<IAbstractAnnotation> annotationList;

	/**
	 * The cached value of the '{@link #getStatements() <em>Statements</em>}' containment reference list.
	 * @see #getStatements()
	 */
	protected EList<IDdlStatement> statements;

	protected ContextDeclarationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IAstPackage.Literals.CONTEXT_DECLARATION;
	}

	@Override
	public EList<IAbstractAnnotation> getAnnotationList() {
		if (annotationList == null) {
			// This is a non-containment list, so adding an annotation here leaves that
			// annotation's eContainer unchanged.
			annotationList = new EObjectResolvingEList<IAbstractAnnotation>(IAbstractAnnotation.class, this, 13);
		}
		return annotationList;
	}

	@Override
	public EList<IDdlStatement> getStatements() {
		if (statements == null) {
			// This is a containment list, so adding a statement makes this context its eContainer,
			// and upward eContainer walks such as the qualified-path calculation pass through it.
			statements = new EObjectContainmentEList<IDdlStatement>(IDdlStatement.class, this, 14);
		}
		return statements;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			// Runs when a contained statement leaves this context. basicRemove drops it without
			// calling back into the statement. Annotations need no case because their list is not
			// a containment.
			case 14:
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
				// The old contents are cleared before adding, which gives replace semantics;
				// newValue must be a Collection.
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
				// Reads the field, not the getter, so the check never creates the list; an empty
				// list counts as unset, like null.
				return annotationList != null && !annotationList.isEmpty();
			case 14:
				return statements != null && !statements.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == IAnnotated.class) {
			switch (derivedFeatureID) {
				// Example: feature 13 asked relative to IAnnotated gives 0, that interface's own
				// ID for the annotation list; any other ID gives -1, meaning the feature is not
				// from that interface.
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
		if (baseClass == IAnnotated.class) {
			switch (baseFeatureID) {
				// This is the inverse of eBaseStructuralFeatureID: base feature 0 maps back to 13
				// for IAnnotated and to 14 for IStatementContainer.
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

} //ContextDeclarationImpl
